/*
 * Plots a time series in a frame with a Display menu of three checkbox items that act as one
 * choice: All plots the stored series, Sum plots its fields summed, and Average plots their
 * average. The constructor passes the series to the base frame, reuses that frame's plot, builds
 * the menu, then switches the plot to relative time and draws it. Each handler clears the other
 * two items and redraws through updateTimeSeriesPlot, and unchecking the active item checks it
 * again, so one item always stays checked.
 */
package zalrovio.saam;

import Jama.Matrix;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import zalrovio.util.PlotFrame;
import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesPlot;

/**
 * SEAPlotFrame is the frame used to plot the superimposed epoch analysis.
 */
 
 public 
 class SEAPlotFrame extends PlotFrame {

  	/**
  	 * The unmodified series; Sum and Average are derived from it on each selection, so choosing
  	 * All again restores the original plot.
  	 */
  	private TimeSeries timeSeries;
    /** Plot of the time series data.*/
    private TimeSeriesPlot timeSeriesPlot;
    private Menu menuDisplay;
    private CheckboxMenuItem cbMenuItemAll, cbMenuItemSum, cbMenuItemAve;
 
   
	/** Creates new SEAPlotFrame */
     	
        public SEAPlotFrame() {
    	}
 	
    	public SEAPlotFrame(TimeSeries timeSeries) {
	        super(timeSeries);
	        this.timeSeries = timeSeries;
	        // Shares the base frame's plot object, so the redraws below change the plot the frame
	        // already shows.
	        this.timeSeriesPlot = super.timeSeriesPlot;
	        
	        initComponents();
		    //update the plot, using relative time
	        this.timeSeriesPlot.useRelTime();
	        // Drawn after the switch to relative time so the first display already uses it.
	        this.timeSeriesPlot.plotData();
	        this.timeSeriesPlot.repaint();
	    }
	
	/** This method is called from within the constructor to
     * initialize the form.
     */
    	private
    	void
    	initComponents() {
			menuDisplay = new Menu("Display");
      		cbMenuItemAll = new CheckboxMenuItem("All");
      		cbMenuItemSum = new CheckboxMenuItem("Sum");
      		cbMenuItemAve = new CheckboxMenuItem("Average");
        	
	  		// All starts checked, matching the full series that the constructor plots.
	  		cbMenuItemAll.setState(true);
      		cbMenuItemSum.setState(false);
      		cbMenuItemAve.setState(false);

	  		cbMenuItemAll.addItemListener(new java.awt.event.ItemListener() {
	    		public void itemStateChanged(java.awt.event.ItemEvent evt){
		  			cbMenuItemAllItemStateChanged(evt);
	    		}
	  		});
			//add a listener
      		cbMenuItemSum.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent evt) {
		  			cbMenuItemSumItemStateChanged(evt);
				}
			});
	
      		cbMenuItemAve.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent evt) {
		  			cbMenuItemAveItemStateChanged(evt);
				}
      		});
	
      		menuDisplay.add(cbMenuItemAll);
	      	menuDisplay.add(cbMenuItemSum);
    	  	menuDisplay.add(cbMenuItemAve);

	  		//add items to menubar
	    	super.addToMenuBar(menuDisplay);
    	}

    	private
    	void
    	updateTimeSeriesPlot(TimeSeries ts) {
	  		// Swaps the plotted series, then rebuilds and repaints; the stored timeSeries field is
	  		// left unchanged.
	  		timeSeriesPlot.setTimeSeries(ts);
	  		timeSeriesPlot.plotData();
	  		timeSeriesPlot.repaint();
		}
	
		private
		void
		cbMenuItemAllItemStateChanged(java.awt.event.ItemEvent evt) {
	  		if(cbMenuItemAll.getState()) {
		  		cbMenuItemSum.setState(false);
		  		cbMenuItemAve.setState(false);
		  		updateTimeSeriesPlot(this.timeSeries);
      		}else {
	  			// Unchecking the active item puts its check back, so the menu never ends up with
	  			// no selection.
	  			cbMenuItemAll.setState(true);
			}	
      	}

		private 
      	void
      	cbMenuItemSumItemStateChanged(java.awt.event.ItemEvent evt) {
	  		if(cbMenuItemSum.getState()) {
	    		cbMenuItemAll.setState(false);
		  		cbMenuItemAve.setState(false);
		  		updateTimeSeriesPlot(this.timeSeries.sumFields());
	  		}else {
	      		cbMenuItemSum.setState(true);
		    }
		}
	
		private
		void
		cbMenuItemAveItemStateChanged(java.awt.event.ItemEvent evt) {
	  		if(cbMenuItemAve.getState()) {
	    		cbMenuItemAll.setState(false);
		  		cbMenuItemSum.setState(false);
		  		updateTimeSeriesPlot(this.timeSeries.averageFields());
	  		}else {
	      		cbMenuItemAve.setState(true);
		    }
		}


	/**
	* @param args the command line arguments
	*/
		public static void main(String args[]) {
			// Five dates one second apart, from -1000 to 3000 ms, so the samples straddle time
			// zero.
			Date[] dates = new Date[5];
			dates[0] = new Date(-1000);
			dates[1] = new Date(0);
			dates[2] = new Date(1000);
			dates[3] = new Date(2000);
			dates[4] = new Date(3000);

			// Five rows of two fields; field 0 holds the square of each row index: 0, 1, 4, 9, 16.
			double[][] tmp = new double[5][2];
			tmp[0][0] = 0; tmp[1][0] = 1; tmp[2][0] = 4; tmp[3][0] = 9;  tmp[4][0] = 16;
			tmp[0][1] = 1.3; tmp[1][1] = 2.9; tmp[2][1] = 8.3; tmp[3][1] = 5.4;  tmp[4][1] = 5.1;
      
			TimeSeries timeSeries = new TimeSeries(dates, new Matrix(tmp));
            timeSeries.setShortDescription("This is a test!");
			new SEAPlotFrame(timeSeries).show();
		} 
    
 }
