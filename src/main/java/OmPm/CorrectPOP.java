/*
 * Declares a class whose main method does nothing.
 */
package OmPm;

public class CorrectPOP {

    public static void main(String[] args) {

    }
}
