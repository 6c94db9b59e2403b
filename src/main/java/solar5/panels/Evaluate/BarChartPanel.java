/*
 * Draws three side-by-side charts, gas cost, electricity cost and their total, each with one
 * pseudo-3D bar per scheme scaled as a percentage of scheme 0. The inner CenterPanel computes all
 * integer percentages once in its constructor from SummaryDat columns 34 and 35, takes scheme
 * titles from MasterDir, and paintComponent only draws them at fixed pixel positions laid out for
 * its 750 by 400 preferred size.
 */
package solar5.panels.Evaluate;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.panels.utils.Solar5Panel;
import solar5.server.MasterDir;
import solar5.server.SummaryDat;

/**
 * Panel that draws bar charts of the gas, electricity and total yearly cost
 * of each scheme as a percentage of the first scheme.
 */

public class BarChartPanel extends Solar5Panel {

	private static final String SCREEN = "BarChart" ;

    	//-------------------------------------------------------------
    	//  Constructors
	//-------------------------------------------------------------

	public BarChartPanel( Solar5App solar5App, Solar5DataIntegrity sdi) {
		super(SCREEN, solar5App, sdi);
		getCenterPaneRef().add(new CenterPanel(SCREEN));
	}

    	//-------------------------------------------------------------
    	//  Internal classes
	//-------------------------------------------------------------

	class CenterPanel extends JPanel {
		/**
		 * Scheme count from getIdnum1; below 1 the arrays stay null and paintComponent draws
		 * nothing.
		 */
		int number_of_bar;
		int[] cost_of_gas;
		int[] cost_of_elec;
		String[] title;
		int[] percentage_of_gas;
		int[] percentage_of_elec;
		int[] percentage_of_total;
		Color[] barColor;

		public CenterPanel(String screen){
			SummaryDat su = solar5App.getSummaryDat();
			MasterDir md = solar5App.getMasterDir();
			number_of_bar = su.getIdnum1();
			if (number_of_bar<1) return;
			cost_of_gas = new int[number_of_bar];
			cost_of_elec = new int[number_of_bar];
			title = new String[number_of_bar];
			for (int i=0; i<number_of_bar; i++){
				// Costs are truncated to whole numbers before any percentage is taken.
				cost_of_gas[i]  = (int)su.getSummary(i,34);
				cost_of_elec[i] = (int)su.getSummary(i,35);
				title[i] = md.getLstskm(i);
			}
			percentage_of_gas = new int[number_of_bar];
			percentage_of_elec = new int[number_of_bar];
			percentage_of_total = new int[number_of_bar];
			// Every coordinate in paintComponent is hard-coded for this size.
			setPreferredSize(new Dimension(750, 400));
			int width=750, height=400;
			width  = getPreferredSize().width;
			height = getPreferredSize().height;

			for (int i=0; i<number_of_bar; i++){
				// A zero scheme 0 gas and electricity cost would divide by zero, so every bar is
				// drawn at 100 instead; a single fuel that costs scheme 0 nothing is drawn at 100.
				if (cost_of_gas[0]==0 && cost_of_elec[0]==0){
					percentage_of_gas[i] = 100;
					percentage_of_elec[i] = 100;
				   	percentage_of_total[i] = 100;
				   	Logger.debug.println("Illegal Input Data for Gas and Elec");
				}
				else{
					// Integer division truncates: with scheme 0 at gas 800 and electricity 400 and
					// a scheme at 600 and 500, gas is 75, electricity 125 and total 110000 / 1200
					// = 91.
					percentage_of_gas[i] = (cost_of_gas[0]==0) ? 100 : cost_of_gas[i] * 100 / cost_of_gas[0];
					percentage_of_elec[i] = (cost_of_elec[0]==0) ? 100 : cost_of_elec[i] * 100 / cost_of_elec[0];
				   	percentage_of_total[i] = 100 *(cost_of_gas[i] + cost_of_elec[i]) / (cost_of_gas[0] + cost_of_elec[0]);
				}
			}
		}

		public void paintComponent(Graphics g) {

			super.paintComponent(g);

			if (number_of_bar<1) return;
			int z,dis;

			// Each chart gets 18 px per bar plus 88 px of margin, so 3 schemes give 142 and the
			// charts start at x 40, 182 and 324.
			dis = 88+number_of_bar*18;
			g.setColor(Color.black);

			// Each pass draws one chart's axes, back edge and scale; at 1.2 px per percent above
			// baseline 359, 100 sits 120 px up near y 240, 150 near y 180 and 50 near y 300,
			// matching the tick labels.
			for (int j=0; j<3; j++){
				g.drawLine(40+dis*j,360,dis-20+dis*j,360);
				g.drawLine(40+dis*j,359,dis-20+dis*j,359);
				g.drawLine(40+dis*j,360,40+dis*j,160);
				g.drawLine(39+dis*j,360,39+dis*j,160);
				g.drawLine(40+dis*j,160,52+dis*j,152);
				g.drawLine(52+dis*j,152,52+dis*j,359);
				g.drawLine(52+dis*j,351,dis-20+12+dis*j,351);
				g.drawLine(dis-20+12+dis*j,351,dis-20+dis*j,359);

				g.drawLine(33+dis*j,240,40+dis*j,240);
				g.drawLine(35+dis*j,300,40+dis*j,300);
				g.drawLine(35+dis*j,180,40+dis*j,180);
				g.drawLine(35+dis*j,359,40+dis*j,359);

				g.drawString("150",11+dis*j,185);
				g.drawString("100",11+dis*j,245);
				g.drawString("50",18+dis*j,305);
				g.drawString("0",25+dis*j,362);
				g.drawString("(%)",12+dis*j,378);
			}
			// Only the captions use red and blue; every bar is yellow.
			g.setColor(Color.red);
			g.drawString(BarChartPanel.this.getScreenString("GAS"), 50, 378);
			g.setColor(Color.blue);
			g.drawString(BarChartPanel.this.getScreenString("ELECTRICITY"), 50+dis, 378);
			g.setColor(Color.black);
			g.drawString(BarChartPanel.this.getScreenString("TOTAL_YEARLY_COST"), 50+dis*2, 378);


			// A bar is an 18 px front rectangle plus darker top and side faces offset 12 px right
			// and 8 px up; faces are drawn first so the front rectangle covers their overlap.
			int step = 18, xp[]= new int[4], yp[] = new int[4];
			for (int i=0; i<number_of_bar; i++){
				xp[0] = 41+step*i;
				yp[0] = 359 - (int)(percentage_of_gas[i]*1.2);
				xp[1] = 41+step*(i+1);
				yp[1] = 359 - (int)(percentage_of_gas[i]*1.2);
				xp[2] = 41+step*(i+1)+ 12;
				yp[2] = 351 - (int)(percentage_of_gas[i]*1.2);
				xp[3] = 41+step*i+ 12;
				yp[3] = 351 - (int)(percentage_of_gas[i]*1.2);
				g.setColor(Color.yellow.darker());
				g.fillPolygon(xp, yp, 4);
				g.setColor(Color.black);
				g.drawPolygon(xp, yp, 4);

				xp[0] = 41+step*(i+1);
				yp[0] = 359 - (int)(percentage_of_gas[i]*1.2);
				xp[1] = 41+step*(i+1);
				yp[1] = 359;
				xp[2] = 41+step*(i+1)+ 12;
				yp[2] = 351;
				xp[3] = 41+step*(i+1)+ 12;
				yp[3] = 351 - (int)(percentage_of_gas[i]*1.2);
				g.setColor(Color.yellow.darker());
				g.fillPolygon(xp, yp, 4);
				g.setColor(Color.black);
				g.drawPolygon(xp, yp, 4);

				xp[0] = 41+step*i+dis;
				yp[0] = 359 - (int)(percentage_of_elec[i]*1.2);
				xp[1] = 41+step*(i+1)+dis;
				yp[1] = 359 - (int)(percentage_of_elec[i]*1.2);
				xp[2] = 41+step*(i+1)+ 12 + dis;
				yp[2] = 351 - (int)(percentage_of_elec[i]*1.2);
				xp[3] = 41+step*i+ 12 + dis;
				yp[3] = 351 - (int)(percentage_of_elec[i]*1.2);
				g.setColor(Color.yellow.darker());
				g.fillPolygon(xp, yp, 4);
				g.setColor(Color.black);
				g.drawPolygon(xp, yp, 4);

				xp[0] = 41+step*(i+1) + dis;
				yp[0] = 359 - (int)(percentage_of_elec[i]*1.2);
				xp[1] = 41+step*(i+1) + dis;
				yp[1] = 359;
				xp[2] = 41+step*(i+1)+ 12 + dis;
				yp[2] = 351;
				xp[3] = 41+step*(i+1)+ 12 + dis;
				yp[3] = 351 - (int)(percentage_of_elec[i]*1.2);
				g.setColor(Color.yellow.darker());
				g.fillPolygon(xp, yp, 4);
				g.setColor(Color.black);
				g.drawPolygon(xp, yp, 4);

				xp[0] = 41+step*i+dis*2;
				yp[0] = 359 - (int)(percentage_of_total[i]*1.2);
				xp[1] = 41+step*(i+1)+dis*2;
				yp[1] = 359 - (int)(percentage_of_total[i]*1.2);
				xp[2] = 41+step*(i+1)+ 12 + dis*2;
				yp[2] = 351 - (int)(percentage_of_total[i]*1.2);
				xp[3] = 41+step*i+ 12 + dis*2;
				yp[3] = 351 - (int)(percentage_of_total[i]*1.2);
				g.setColor(Color.yellow.darker());
				g.fillPolygon(xp, yp, 4);
				g.setColor(Color.black);
				g.drawPolygon(xp, yp, 4);

				xp[0] = 41+step*(i+1) + dis*2;
				yp[0] = 359 - (int)(percentage_of_total[i]*1.2);
				xp[1] = 41+step*(i+1) + dis*2;
				yp[1] = 359;
				xp[2] = 41+step*(i+1)+ 12 + dis*2;
				yp[2] = 351;
				xp[3] = 41+step*(i+1)+ 12 + dis*2;
				yp[3] = 351 - (int)(percentage_of_total[i]*1.2);
				g.setColor(Color.yellow.darker());
				g.fillPolygon(xp, yp, 4);
				g.setColor(Color.black);
				g.drawPolygon(xp, yp, 4);

				g.setColor(Color.yellow);
				// The gas bar also gets a leader line up to y 30 + 15 i, where its scheme title is
				// written, so titles stack 15 px apart.
				g.fillRect(41+step*i, 359 - (int)(percentage_of_gas[i]*1.2), step, (int)(percentage_of_gas[i]*1.2));
				g.drawLine(41+step*i+15, 355-(int)(percentage_of_gas[i]*1.2), 41+step*i+15, 30+i*15);
				g.drawLine(41+step*i+15, 30+i*15, 41+step*i+15+50, 30+i*15);
				g.setColor(Color.black);
				g.drawString(title[i], 41+step*i+15+60, 30+i*15+2);
				g.drawRect(41+step*i, 359 - (int)(percentage_of_gas[i]*1.2), step, (int)(percentage_of_gas[i]*1.2));


				g.setColor(Color.yellow);
				g.fillRect(41+step*i+dis, 359 - (int)(percentage_of_elec[i]*1.2), step, (int)(percentage_of_elec[i]*1.2));
				g.setColor(Color.black);
				g.drawRect(41+step*i+dis, 359 - (int)(percentage_of_elec[i]*1.2), step, (int)(percentage_of_elec[i]*1.2));

				g.setColor(Color.yellow);
				g.fillRect(41+step*i+dis*2, 359 - (int)(percentage_of_total[i]*1.2), step, (int)(percentage_of_total[i]*1.2));
				g.setColor(Color.black);
				g.drawRect(41+step*i+dis*2, 359 - (int)(percentage_of_total[i]*1.2), step, (int)(percentage_of_total[i]*1.2));

				// Splits the total bar at the gas share of its height: 91 percent with gas 600 of
				// 1100 gives (int)(109.2 * 0.545) = 59. If both costs are 0 the share is NaN and
				// the cast yields 0, putting the line on the baseline.
				z = (int)(percentage_of_total[i]*1.2*((double)cost_of_gas[i]/(cost_of_gas[i]+cost_of_elec[i])));
				g.drawLine(41+step*i+dis*2, 359-z, 41+step*(i+1)+dis*2, 359-z);
				g.drawLine(41+step*(i+1)+dis*2, 359-z, 53+step*(i+1)+dis*2, 351-z);
			}
		}
	}

        //-------------------------------------------------------------
        // Implementation of Panel
	//-------------------------------------------------------------

	public void removeNotify() {
		Logger.debug.println(this, ".removeNotify");
		super.removeNotify();
	}

	/**
	 * Always allows closing.
	 */
	public boolean canClose() {
		Logger.debug.println(this, ".canClose");
		return true;
	}

	/**
	 * Always returns false after logging.
	 */
	public boolean next() {
		Logger.debug.println(this, ".next");
		return false;
	}

}   //  BarChartPanel
