/*
 * Sums a stored series of 3-hour values over sliding eight-value windows, maps five of those sums
 * through a two-layer tanh network read from weight files, and turns each network output into a
 * binned probability in percent. The constructor builds the network; readTimeSeries or
 * setPredictionTime then fills inputTS and the normalized inputData; run feeds inputData to the
 * network; getOutput dates the outputs from the summed inputTS. The order matters, since each step
 * reads state the one before it sets.
 */
package zalrovio.sapm;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import zalrovio.ann.Data;
import zalrovio.ann.DataNorm;
import zalrovio.ann.TimeSeriesToDataMap;
import zalrovio.ann.Weights;
import zalrovio.ann.WeightsCreator;
import zalrovio.ann.mlff.Layer;
import zalrovio.ann.mlff.Network;
import zalrovio.ann.mlff.TanhNeuron;
import zalrovio.dbt.ODIDatabase;
import zalrovio.util.TimeSeries;

public class Anom002Model extends zalrovio.util.Model {

   /**
    * Left null if the constructor flag is false, so run, getOutput and toString then have no
    * network to use.
    */
   private Network           network;
   // 5 inputs of summed 3-hourly values
   private int []            times = { 0, 1, 2, 3, 4 };
   private int []            fields = { 0, 0, 0, 0, 0 };
   private TimeSeriesToDataMap tsMap = new TimeSeriesToDataMap( times, fields );
   private double []         inMin = { 0.0, 0.0, 0.0, 0.0, 0.0 };
   private double []         inMax = { 72.0, 72.0, 72.0, 72.0, 72.0 };
   private double []         outMin = { -0.8, -0.8, -0.8, -0.8, -0.8 };
   private double []         outMax = { 0.8, 0.8, 0.8, 0.8, 0.8 };
   private DataNorm          dataNorm = new DataNorm( inMin, inMax, outMin, outMax );
   /**
    * readTimeSeries overwrites the retrieved series with the daily sums, and
    * createOutputTimeSeries takes output dates from those sums.
    */
   private TimeSeries        inputTS;
   private Data              inputData;
   private Data              outputData;
   private TimeSeries        outputTS;

   
   public Anom002Model() {

      this( true );
   }
   
   
   public Anom002Model( boolean createNetwork ) {
      
      super( createNetwork );
      if ( createNetwork )
         createNetwork();
      
      modelName = "Anom 002";
      readInfo( "anom002info.txt" );
   }
   
   
   private void createNetwork() {
   
      Layer [] layer = new Layer[2];
   
      // baseDir comes from Model; one tanh neuron is made per Weights entry, so each file fixes
      // its layer size.
      Weights [] w = WeightsCreator.read( baseDir + "anom002l1.txt" );
      TanhNeuron [] neuron = new TanhNeuron[ w.length ];
      for ( int i = 0; i < neuron.length; i++ )
         neuron[i] = new TanhNeuron( w[i] );
      layer[0] = new Layer( neuron );
   
      w = WeightsCreator.read( baseDir + "anom002l2.txt" );
      neuron = new TanhNeuron[ w.length ];
      for ( int i = 0; i < neuron.length; i++ )
         neuron[i] = new TanhNeuron( w[i] );
      layer[1] = new Layer( neuron );
         
      network = new Network( layer );
   }
   
   
   private void createOutputTimeSeries() {
         
      outputData = network.getOutput();
   
      Date [] date = new Date[ outputData.getNumOfExamples() ];
      double [] data = new double[ date.length ];
      for ( int i = 0; i < date.length; i++ ) {
         // Aligns outputs with the end of the summed series: 2 outputs and 6 sums map i = 0, 1 to
         // dates 4, 5.
         int idx = i - date.length + inputTS.getLength();
         date[i] = inputTS.getDate( idx );
         data[i] = getProbability( outputData.get( 0, i ) ); 
      }
      
      outputTS = new TimeSeries( date, data, "Probability", "%" );
   }
   
   // maps the network output to a probability (%) by binning it
   private double getProbability( double state ) {

      double [] maxState = { -0.4, -0.3, -0.2, -0.1, 0.0, 0.1, 0.2, 0.3, 0.4, Double.POSITIVE_INFINITY };
      // Must stay as long as maxState; the infinite last bound catches any state above 0.4, giving
      // 77.
      double [] prob = { 22.0, 28.0, 34.0, 31.0, 47.0, 62.0, 66.0, 63.0, 75, 77 };
      
      // Advances to the first bound at or above state: 0.05 passes 0.0 and stops at 0.1, giving
      // 62.0. A NaN state stops at i = 0, giving 22.0, because every comparison with NaN is false.
      int i = -1;
      do  {
         i++;
      } while ( state > maxState[i] );
         
      return prob[i];
   }
   
   public void readTimeSeries() {
      
      Date time = new Date();
      // One day is 86400000 ms, so the default window starts 13 days before now.
      readTimeSeries( new Date( time.getTime() - 86400000L*13 ), time );
   }
   
   public void readTimeSeries( Date timeFrom, Date timeTo ) {          

      // Any retrieval exception is rethrown unchecked; the database is closed in the finally block
      // on both paths.
      ODIDatabase db = new ODIDatabase();
      
      try {
         inputTS = db.retrieveTS( "KPAP_3h",
                              timeFrom,
                              timeTo,
                              false );
      }
      catch ( Exception e ) {
         throw new RuntimeException( e );
      }
      finally {
         db.close();
      }

      // Skip trailing missing values, then sum each eight consecutive 3-hour values
      int st = inputTS.getLength();
      while ( Double.isNaN( inputTS.getData( (--st), 0 ) ) );
      
      // st is the index of the last non-NaN value; st = 15 gives 8 sums, with windows ending at
      // indexes 15 down to 8.
      Date [] date = new Date[ st - 7 ];
      double [] data = new double[ date.length ];
      // Working backwards keeps the sums in time order; any NaN inside a window carries into that
      // sum.
      for ( int i = data.length - 1; i >= 0; i-- ) {
         for ( int j = st; j > st - 8; j-- )
            data[i] += inputTS.getData( j, 0 );
         
         // The sum is dated by the last value in its window.
         date[i] = new Date( inputTS.getDate( st ).getTime() );
         st--;
      }

      inputTS = new TimeSeries( date, data );
   
      // map time series data to network input
      inputData = tsMap.convert( inputTS );
      // normalize to network input
      dataNorm.normalize( inputData );
   }
   
   public void setPredictionTime( Date time ) {
      
      // Five days back, a shorter span than the 13-day default.
      Date timeFrom = new Date( time.getTime() - 86400000L*5 );
      readTimeSeries( timeFrom, time );
   }
   
   public void run() {

      // Requires inputData from an earlier readTimeSeries or setPredictionTime call.
      network.setInput( inputData );
      network.run();
   }
   
   public TimeSeries getOutput() {
      
      // outputTS is rebuilt from the latest network output each time.
      createOutputTimeSeries();
      return outputTS;
   }
   
   
   public String toString() {
      
      return network.toString();
   }
   
   public static void main( String [] args ) {

      System.out.println( "Creating model ..." );      
      Anom002Model model = new Anom002Model();
      System.out.println( model );
      System.out.println( "Reading input data ..." );
      // Clearing the GMT calendar leaves midnight GMT of the given date; Calendar months count
      // from zero, hence the minus one.
      Calendar cal = Calendar.getInstance( TimeZone.getTimeZone( "GMT" ) );
      cal.clear();
      cal.set( Calendar.YEAR, Integer.parseInt( args[0] ) );
      cal.set( Calendar.MONTH, Integer.parseInt( args[1] ) - 1 );
      cal.set( Calendar.DATE, Integer.parseInt( args[2] ) );
      model.setPredictionTime( cal.getTime() );
      System.out.println( "Run ..." );
      model.run();
      System.out.println( "Get output ..." );
      TimeSeries output = model.getOutput();
      // One line per output: year, one-based month, day and probability.
      for ( int i = 0; i < output.getLength(); i++ ) {
            cal.setTime( output.getDate( i ) );
         System.out.println( cal.get( Calendar.YEAR ) + " " +
                            ( cal.get( Calendar.MONTH ) + 1 ) + " " +
                            cal.get( Calendar.DATE ) + " " +
                            output.getData( i, 0 ) );
      }
   }
}
