package zalrovio.saam;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.TimeZone;

import zalrovio.math.Prob;
import zalrovio.math.ProbCond;
import zalrovio.util.EventList;
import zalrovio.util.Model;
import zalrovio.util.ModelList;
import zalrovio.util.TimeSeries;

/**
 * The BestPredModel provide methods for running, evaluating and sorting models
 * in a ModelList. The BestPredModel takes 2 EventLists as an input. The
 * <code>runModels</code> method runs all the models in the ModelList for each
 * event in the EventList.
 * 
 */


public class BestPredModel
{ 
    // variables
    private ModelList   modelList;      // the model list
    private EventList   eventList;      // the event list
    private EventList   nonEventList;   // the non event list
    /**
     * Rows follow the models in ModelList order, and columns hold the events followed by the
     * non-events.
     */
    private double[][]  observed;      // the observed data of events and non events
    private double[][]  predicted;     // the predicted data of events and non events
    public final static int LINCORR      = 0;   // statistics used
    public final static int CONDPROB     = 1;   // statistics used
    public final static int MUTUAL       = 2;   // statistics used
    private final static String statString[] = {"Linear correlation",
                                                "Conditional Probability",
                                                "Mutual information"};
    /**
     * Defaults to LINCORR. It also indexes statString, which has an entry for each of LINCORR,
     * CONDPROB and MUTUAL.
     */
    private int         usedStat = LINCORR;  // which one of the predefined statistics used 
    private double[]    stat;          // the statistics   
    
   /**
    * Constructor
    */
    public BestPredModel()
    {
        // The event lists stay null and the matrices unallocated here. Set both lists and call
        // update() before runModels.
        modelList = new ModelList();        
    }    
    /**
     * Field initializers run before any constructor body, so cal is ready in both constructors
     * despite its position. GMT has no daylight saving, so adding one day always moves exactly 24
     * hours.
     */
    private Calendar cal = Calendar.getInstance( TimeZone.getTimeZone( "GMT" ) );
    
   /**
    * Constructor 
    * @param eventList the event list
    * @param nonEventList the non event list
    */
    public BestPredModel( EventList eventList, EventList nonEventList )
    {       
        this.eventList = eventList; 
        this.nonEventList = nonEventList;     
        this.eventList.useOnlyDates();
        this.nonEventList.useOnlyDates();
        // modelList must exist before the matrices are sized, since its model count gives the row
        // count.
        modelList = new ModelList(); 
        int numOfEvents = this.eventList.getNumOfEvents() + this.nonEventList.getNumOfEvents();
        this. observed = new double[modelList.getNumOfModels()][numOfEvents];
        this.predicted = new double[modelList.getNumOfModels()][numOfEvents];        
    }    

   /**
    * sets the event list
    * @param eventList the event list
    */
    public void setEventList( EventList eventList )
    {
        // The matrices keep their old size, so call update() when the event count changes.
        this.eventList = eventList; 
        this.eventList.useOnlyDates();
    }    

   /**
    * Sets the non event list
    * @param nonEventList the non event list
    */
    public void setNonEventList( EventList nonEventList )
    {
        // As with setEventList, call update() afterwards if the count changes.
        this.nonEventList = nonEventList; 
        this.nonEventList.useOnlyDates();
    }
    
   /**
    * Returns the event list
    * @return event list 
    */
    public EventList getEventList()
    {
        return eventList;
    }    
    
   /**
    * Returns the non event list
    * @return non event list
    */
    public EventList getNonEventList()
    {
        return nonEventList;
    }    
    
   /**
    * Rebuilds the observed and predicted matrices
    */
    public void update()
    {
        // Discards any previous run results.
        int numOfEvents = eventList.getNumOfEvents() + nonEventList.getNumOfEvents();
        observed = new double[modelList.getNumOfModels()][numOfEvents];
        predicted = new double[modelList.getNumOfModels()][numOfEvents];       
    }
        
   /**
    * Runs all models on all events
    */
    public void runModels()
    {        
        // Each model runs once per event date and once per non-event date, filling its own row
        // with 0/1 values.
        for (int k = 0; k < modelList.getNumOfModels(); k++)
        {                        
            Model model = modelList.getModel( k );
            // run the models on the event data
            int numOfEvents = eventList.getNumOfEvents(); 
            for (int i = 0; i < numOfEvents; i++)
            {
                // The prediction time is the day after the listed date. DATE is the static
                // Calendar.DATE, read through the instance.
                cal.setTime( eventList.getEvent( i ) ); 
                cal.add( cal.DATE, 1 ); 
                model.setPredictionTime( cal.getTime() );
                model.run();
                TimeSeries ts = model.getOutput();                
                // Events are the observed positives.
                observed[k][i] = 1.0;
                predicted[k][i] = 0.0;
                // Only the last 8 samples of output column 0 are checked, and any value above 50
                // sets the prediction to 1.
                for ( int j = ts.getLength() - 8; j < ts.getLength(); j++ )
                {                
                    if ( ts.getData( j, 0 ) > 50 )
                        predicted[k][i] = 1.0;
                }                                             
            }                                               
            // run the models on the non event data
            for (int i = 0; i < nonEventList.getNumOfEvents(); i++)
            {
                cal.setTime( nonEventList.getEvent( i ) ); 
                cal.add( cal.DATE, 1 ); 
                model.setPredictionTime( cal.getTime() );                
                model.run();
                TimeSeries ts = model.getOutput();
                // Non-event columns start after the events, so with 3 events non-event 0 goes to
                // column 3.
                observed[k][i + numOfEvents] = 0.0;
                predicted[k][i + numOfEvents] = 0.0;
                for ( int j = ts.getLength() - 8; j < ts.getLength(); j++ )
                {
                if ( ts.getData( j, 0 ) > 50 )
                    predicted[k][i + numOfEvents] = 1.0;
                }                                             
            }                                   
        }
    }    

   /**
    * Sets which statistics should be used. <code>LINCORR</code> (linear 
    * correlation), <code>CONDPROB</code> (conditional probability) or
    * <code>MUTUAL</code> (mutual information).
    * Default is linear correlation. 
    * @param use the statistics
    */
    public void setStatistics( int use )
    {
        // No check is made. computeStatistics handles LINCORR, CONDPROB and MUTUAL, and any other
        // value leaves stat as it was.
        this.usedStat = use;
    }    

   /**
    * Returns which statistics is used. <code>LINCORR</code> (linear 
    * correlation), <code>CONDPROB</code> (conditional probability) or
    * <code>MUTUAL</code> (mutual information).
    * @return which statistics is used
    */
    public int getStatistics()
    {
        return usedStat;
    }    
    
   /**
    * Returns the statistics value of the model indicated by index.
    * @param index the index of the model
    * @return the statistics value
    */
    public double getStatValue( int index )
    {
        // Valid only after computeStatistics, and index follows the model order at that time.
        return stat[index];
    }    
        
   /**
    * Computes the statistics for all the models. 
    */
    public void computeStatistics()
    {
        if( usedStat == CONDPROB ) 
            computeCondProb(); 
        if( usedStat == LINCORR )
            computeLinCorr();
        if( usedStat == MUTUAL )
            computeMutual();
    }
        
    private void computeLinCorr() {
       stat = new double[modelList.getNumOfModels()]; 
        for( int i = 0; i < modelList.getNumOfModels(); i++ ) {
            // Correlation between the 0/1 observed and predicted rows of model i.
            stat[i] = zalrovio.math.Math.linCorr( observed[i], predicted[i] );
        }        
    }
        
    private void computeCondProb()
    {
       stat = new double[modelList.getNumOfModels()]; 
       
       // make sure that the observed and predicted matrices consist of integers 1 and 0
       int[][] tmpObserved = new int[observed.length][observed[0].length]; 
       int[][] tmpPredicted = new int[predicted.length][predicted[0].length]; 
       for ( int i = 0; i < tmpObserved.length; i++ ) 
       {
            for ( int j = 0; j < tmpObserved[0].length; j++ ) 
            { 
                // Rounding turns the stored 1.0 and 0.0 into exact ints.
                tmpObserved[i][j] = (int) Math.round( observed[i][j] );
                tmpPredicted[i][j] = (int) Math.round( predicted[i][j] );
            }
       }
       
       Prob prob = new Prob();
       ProbCond pCond = new ProbCond(); 
       // For example, diagonal values of 0.9 and 0.7 give 0.8, which toString rates as some
       // predictability.
       for ( int i = 0; i < modelList.getNumOfModels(); i++ )
       {
            // compute the probabilities from the observed and predicted values
            prob.calcProb( tmpObserved[i], tmpPredicted[i] );
            pCond.calcProbCond( prob );
            // mean of the conditional probabilities of correct predictions
            stat[i] = ( pCond.xy[0][0] + pCond.xy[1][1] ) / 2.0;
       }
    }    

    private void computeMutual()
    {
       stat = new double[modelList.getNumOfModels()]; 
       Prob prob = new Prob();
       for ( int i = 0; i < modelList.getNumOfModels(); i++ )
       {
            // the observed and predicted values as integers 1 and 0, as in computeCondProb
            int[] tmpObserved = new int[observed[i].length];
            int[] tmpPredicted = new int[predicted[i].length];
            for ( int j = 0; j < tmpObserved.length; j++ )
            {
                tmpObserved[j] = (int) Math.round( observed[i][j] );
                tmpPredicted[j] = (int) Math.round( predicted[i][j] );
            }
            prob.calcProb( tmpObserved, tmpPredicted );
            // mutual information of the observed and predicted values in bits, 0 when the
            // predictions tell nothing of the observations and 1 when they match them exactly
            // with as many events as non-events
            stat[i] = 0.0;
            for ( int x = 0; x < 2; x++ )
                for ( int y = 0; y < 2; y++ )
                    if ( prob.p[x][y] > 0.0 )
                        stat[i] += prob.p[x][y] * Math.log( prob.p[x][y] / ( prob.px[x] * prob.py[y] ) ) / Math.log( 2.0 );
       }
    }    
    
   /**
    * Sorts the models regarding the statistics.
    */
    public void sortModels()
    {        
        // Requires computeStatistics first, since stat supplies the sort keys.
        modelList.sort( stat ); 
    }    

   /**
    * Returns the ModelList
    * @return the ModelList
    */
    public ModelList getModelList()
    {
        return modelList;
    }    
    
   /**
    * Returns the number of models in the ModelList
    * @return the number of models in the ModelList
    */
    public int getNumOfModels()
    {
        return modelList.getNumOfModels();
    }    
     
    /**
    * Returns the model name of the index
    * @return the model name
    */
    public String getModelName( int index ) 
    {
        return modelList.getModel( index ).getName();
    }
    
    /**
    * Returns a String representation of the output generated by the models. 
    * Random predictions (=anomalies) are expressed as 0-none and 1-anomaly. 
    * The results and other model information are returned in str.
    * @return a String representation of the output.  
    */
    public String toString(int index)
    { 
        java.text.DecimalFormat df = new java.text.DecimalFormat( "0.00" );
        String str = "";
        
        // model information
        str += "Model :" + modelList.getModel(index).getName();
        str += "\n" + "---------------------------------";
        
        // number of events           
        str += "\n" + "Total number of events: " + ( eventList.getNumOfEvents() + nonEventList.getNumOfEvents() );
        str +=  "\n" + "Number of 'no anomaly': " + nonEventList.getNumOfEvents();
        str +=  "\n" + "Number of 'anomaly'   : " + eventList.getNumOfEvents();
        
        str += "\n" + "---------------------------------";
        str += "\n" + "Result:";
        
        // statistics
         str += "\n" + statString[usedStat] + "=";
         // NaN fails every comparison below, so no recommendation text is appended for it.
         if ( Double.isNaN( stat[ index ] ) == true )
         {
            str += "NaN";
         } else 
         {
            str += df.format( stat[ index ]);
         }  
         
        // recomendations to the statistics        
        str+= "\n";
        
        String poorText = "\n" + "The model predicts the submitted data poorly." + "\n" +
              "The anomalies may not be related to the type" + "\n" +
              "of anomalies predicted by the model. See the" + "\n" +
              "model information below.";
        String someText = "\n" + "There is some predictability of the submitted data." + "\n" +
              "A subset of anomalies may be related to the type" + "\n" +
              "of anomalies predicted by the model, while another" + "\n" +
              "subset is not. See the model information below";
        String goodText = "\n" + "The model predicts the submitted data well." + "\n" +
              "The anomalies may be related to the type" + "\n" +
              "of anomalies predicted by the model. See the" + "\n" +
              "model information below.";
        
         // linear correlation
         if( usedStat == LINCORR ) {
            // Bands are below 0.2 for poor, 0.2 up to 0.7 for some, and 0.7 and above for good.
            // The single & evaluates both sides, which is harmless.
            if( stat[index] < 0.2 ) {
                  str += poorText;
            }         
            if( stat[index] >= 0.2 & stat[index] < 0.7 ) {
                  str += someText;
            }
            if( stat[index] >= 0.7 ) {
                  str += goodText;
            }
         }
         
         // conditional probability
         if( usedStat == CONDPROB )
         {
	         // Stricter bands are used here: below 0.6 for poor, 0.6 up to 0.85 for some, and 0.85
	         // and above for good.
	         if( stat[ index ] < 0.6 )
	         {
	              str += poorText;              
	         }
	         if( stat[ index ] >= 0.6 & stat[ index ] < 0.85 )
	         {
	              str += someText;
	         }
	         if( stat[ index ] >= 0.85 )
	         {
	              str += goodText;
	         }
         }

            
        // for more information see the help pages
        str += "\n" + "---------------------------------";
        str += "\n" + modelList.getModel(index).getInfo();
        str += "\n" + "---------------------------------";
        str += "\n" + "For more information see the help pages.";        
        
        return str;
    }
    
    /**
    * Returns a String representation of the stat. The stat are separated by '\n'.
    * @return a String representation of the stat array.  
    */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // stat must be computed first, and each model gets one line.
        for( int i = 0; i < stat.length; i++ ) {
            sb.append( "Model " + i + " : " + stat[i] + "\n" );
        }        
        return sb.toString();
    }
    
    // main method
    public static void main( String[] args )
    {
        System.out.println( "Reading the event list ..." );
        EventList eventList = new EventList();
        // args[0] is the event file and args[1] the non-event file.
        eventList.parseEventFile( args[0] );
        System.out.println( eventList );
        
        System.out.println( "Reading the non-event list ..." );
        EventList nonEventList = new EventList();
        nonEventList.parseEventFile( args[1] );
        System.out.println( nonEventList );
        
        System.out.println( "Creating the BestPredModel object from the event lists ..." );
        BestPredModel bestPredModel = new BestPredModel( eventList, nonEventList );
        System.out.println( "Running the models ..." );
        bestPredModel.runModels();
        // Uses the default statistic, linear correlation.
        bestPredModel.computeStatistics(); 
        System.out.println( bestPredModel );
     }
}
