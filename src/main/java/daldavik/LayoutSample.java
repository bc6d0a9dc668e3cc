/*
 * Runs a four-function integer calculator in a Swing window: a read-only text field above a 4x4
 * grid of buttons that all report to actionPerformed. Digit presses build num through inputNum; an
 * operator press first folds num into regi through calc using the operator stored in enzan, then
 * stores the new operator and restarts num at 0. numKey records whether a digit came since the
 * last operator, and the clear button resets num, regi, enzan and numKey.
 */
package daldavik;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LayoutSample extends JFrame
implements ActionListener
{
	JPanel panelA,panelB;
	JTextField jtf;
	JLabel jlabel;
	JButton jbtn[];
	Container con;
	/**
	 * num is the number being typed and regi the running result; enzan holds the pending operator,
	 * with '\0' meaning none.
	 */
	long num,regi;
	char enzan;
	boolean numKey;    

	public LayoutSample()
	{
		// アプリケーションウィンドウの設定
		setTitle("\ufffdR\ufffd\ufffd\ufffd|\ufffd[\ufffdl\ufffd\ufffd\ufffdg\ufffd\u0303\ufffd\ufffdC\ufffdA\ufffdE\ufffdg\ufffdT\ufffd\ufffd\ufffdv\ufffd\ufffd");
		setSize(400, 400);
		setLocation(270, 100);

		// コンテナを設定
		con = getContentPane();

		// JPanel の生成
		panelA = new JPanel();
		panelB = new JPanel();

		// GridLayout の生成
		GridLayout gL1 = new GridLayout();
		GridLayout gL2 = new GridLayout();

		// 列数と行数を設定
		gL1.setColumns(1);
		gL1.setRows(2);
		// The sixteen buttons fill this grid row by row in index order, so the rows read 7 8 9 0,
		// then 4 5 6 C, then 1 2 3 and button 11, then buttons 12 to 15.
		gL2.setColumns(4);
		gL2.setRows(4);

		// 水平・垂直の間隔を設定
		gL2.setHgap(8);
		gL2.setVgap(8);

		// JPanel にレイアウトを指定
		panelA.setLayout(gL1);
		panelB.setLayout(gL2);

		// JLabel とフォントの生成
		jlabel = new JLabel("SNP-CNP calculator");
		Font ft1 = new Font(	// JLable 用
				"SansSerif", Font.BOLD, 28);
		jlabel.setForeground(Color.red);
		jlabel.setFont(ft1);

		// JTextField とフォントの生成
		Font ft2 = new Font(	// JTextField と JButton 用
				"SansSerif", Font.BOLD, 32);
		jtf = new JTextField("0");
		jtf.setEditable(false);
		jtf.setHorizontalAlignment(JTextField.RIGHT);
		jtf.setBackground(Color.white);
		jtf.setFont(ft2);

		// panelA に JLable と JTextField を貼り付け
		panelA.add(jlabel);
		panelA.add(jtf);

		// jbtn の生成
		jbtn = new JButton[16];
		for(int i = 0; i < 16; i++){
			jbtn[i] = new JButton();
			jbtn[i].addActionListener(this);
			jbtn[i].setFont(ft2);
			jbtn[i].setBackground(Color.white);
		}

		jbtn[0].setText("7");
		jbtn[1].setText("8");
		jbtn[2].setText("9");
		jbtn[3].setText("0");
		jbtn[4].setText("4");
		jbtn[5].setText("5");
		jbtn[6].setText("6");
		jbtn[7].setText("C");
		jbtn[7].setForeground(Color.blue);
		jbtn[8].setText("1");
		jbtn[9].setText("2");
		jbtn[10].setText("3");
		jbtn[11].setText("\ufffd\ufffd");
		jbtn[11].setForeground(Color.blue);
		jbtn[12].setText("\ufffd\ufffd");
		jbtn[12].setForeground(Color.blue);
		jbtn[13].setText("\ufffd~");
		jbtn[13].setForeground(Color.blue);
		jbtn[14].setText("\ufffd|");
		jbtn[14].setForeground(Color.blue);
		jbtn[15].setText("\ufffd{");
		jbtn[15].setForeground(Color.blue);

		// jbtn を panelB に貼り付け
		for(int i = 0; i < 16; i++){
			panelB.add(jbtn[i]);
		}

		// JPanel を Container に貼り付け
		con.add(panelA, BorderLayout.NORTH);
		con.add(panelB, BorderLayout.CENTER);

		// Closing Button で終了する設定
		setDefaultCloseOperation(EXIT_ON_CLOSE);

	}

	// ActionListener の実装
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == jbtn[0])	{
			inputNum(7);
		} else if (e.getSource() == jbtn[1])	{
			inputNum(8);
		} else if (e.getSource() == jbtn[2])	{
			inputNum(9);
		} else if (e.getSource() == jbtn[3])	{
			inputNum(0);
		} else if (e.getSource() == jbtn[4])	{
			inputNum(4);
		} else if (e.getSource() == jbtn[5])	{
			inputNum(5);
		} else if (e.getSource() == jbtn[6])	{
			inputNum(6);
		} else if (e.getSource() == jbtn[7])	{
			enzan='\0';
			num = regi = 0;
			numKey=false;
			jtf.setText(String.valueOf(num));
		}else if (e.getSource() == jbtn[8])	{
			inputNum(1);
		} else if (e.getSource() == jbtn[9])	{
			inputNum(2);
		} else if (e.getSource() == jbtn[10])	{
			inputNum(3);
		} else if (e.getSource() == jbtn[11])	{    	  
			// With no new digit, an operator press only replaces the pending operator, so two
			// operators in a row keep the second; button 11 stores '\0', which makes the next calc
			// just copy num into regi.
			if(numKey==false){
				enzan='\0';}
			else{
				calc();
				enzan='\0';
				num=0;
				numKey=false;}
		} else if (e.getSource() == jbtn[12])	{
			if(numKey==false){
				enzan='/';}
			else{
				calc();
				enzan='/';
				num=0;
				numKey=false;}
		} else if (e.getSource() == jbtn[13])	{
			if(numKey==false){
				enzan='*';}
			else{
				calc();
				enzan='*';
				num=0;
				numKey=false;}
		} else if (e.getSource() == jbtn[14])	{
			if(numKey==false){
				enzan='-';}
			else{
				calc();
				enzan='-';
				num=0;
				numKey=false;}
		} else if (e.getSource() == jbtn[15])	{
			if(numKey==false){
				enzan='+';}
			else{
				calc();
				enzan='+';
				num=0;
				numKey=false;}
		}

	}

	// input number
	public void inputNum(int n){
		// Each digit shifts num one decimal place, so 1 then 2 gives 12; beyond the long range the
		// value wraps around.
		num = num*10+n;
		jtf.setText(String.valueOf(num));
		numKey=true;
	}

	// calc
	public void calc(){
		switch(enzan){
		// With no pending operator, including '\0', regi just takes num and the method returns
		// without updating the display; so 7, the '+' button, 5 and '+' again set regi to 7 first
		// and then show 12.
		default:   regi=num;
		return;
		case '+':   regi+=num;
		break;
		case '-':   regi-=num;
		break;
		// This is integer division, which truncates, and a zero divisor sets regi to 0 instead of
		// throwing.
		case '/':   if(num!=0){
			regi/=num;}
		else{
			regi=0;}
		break;
		case '*':   regi*=num;
		break;
		}
		jtf.setText(String.valueOf(regi));
	}

	// main
	public static void main(String[] args)
	{
		LayoutSample ys = new LayoutSample();
		ys.setVisible(true);
	}
}
