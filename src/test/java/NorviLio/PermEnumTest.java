/*
 * Runs PermEnum's main and checks its printed lines: between a header line and a final count line,
 * 24 distinct permutations of 1..4.
 */
package NorviLio;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import Utils.Runs;

/** NorviLio-1. */
public class PermEnumTest {
	@Test public void mainListsAll24Permutations() throws Exception {
		String[] l = Runs.out(() -> PermEnum.main(new String[0])).split("\n");
		// subList drops the first line and the closing count line.
		Set<String> perms = new HashSet<>(Arrays.asList(l).subList(1, l.length - 1));
		assertEquals(24, perms.size());
		assertEquals("count=24", l[l.length - 1]);
		for (String p : perms) {
			// Braces, commas and spaces are removed, so sorting the digits of any permutation of
			// 1..4 yields "1234".
			char[] c = p.replaceAll("[{}, ]", "").toCharArray();
			Arrays.sort(c);
			assertEquals("1234", new String(c));
		}
	}
}
