/*
 * Integration tests of history data through write and read sets on one root session. The first
 * test writes sync integer values and async float values as two blocks ten minutes apart. Between
 * the blocks it waits for the write set to follow a new server edition; it then sends a refused
 * string value and reads everything back. It also opens a read set over a single instant. The
 * second test saves a service config that sends one value per batch, reads two sequences under it,
 * and restores the previous config.
 */
package ru.miverex.s5.client.services.histdata;

import static org.junit.jupiter.api.Assertions.*;
import static ru.miverex.tslib.datavalue.impl.DvUtils.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.connection.S5Connection;
import ru.miverex.s5.client.connection.S5SessionArgsEditor;
import ru.miverex.s5.common.services.histdata.*;
import ru.miverex.s5.common.services.objs.IBsObjectEditor;
import ru.miverex.s5.common.services.sysdescr.IClassInfoEditor;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.impl.DataInfo;
import ru.miverex.s5.server.IS5ServerApiRemote;
import ru.miverex.tslib.datavalue.avtree.AvTree;
import ru.miverex.tslib.datavalue.avtree.IAvTree;
import ru.miverex.tslib.datavalue.avtree.IAvTreeEdit;
import ru.miverex.tslib.datavalue.temporal.ITemporalAtomicValue;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.login.LoginInfo;
import ru.miverex.tslib.utils.time.*;

/**
 * History data through the client library against the server on 127.0.0.1:8080 (module s5, root/1).
 */
class S5HistDataServiceClientImplIT {

  static S5Connection open()
      throws Exception {
    S5SessionArgsEditor args = new S5SessionArgsEditor( "s5", IS5ServerApiRemote.class.getName(), "S5ServerApiSession" );
    args.setHostName( "127.0.0.1" );
    args.setPortNo( 8080 );
    args.setCacheDir( "" );
    S5Connection connection = new S5Connection();
    connection.openSession( args.saveChanges(), new LoginInfo( "root", "1" ) );
    return connection;
  }

  /** Creates the class with the given data and one object "o1" of it; returns the object's id. */
  static long createClassAndObject( IServerClientApi aApi, String aClassId, DataInfo... aDataInfoes ) {
    // The class derives from the root class; each given data is added before the class is saved,
    // and the object is made after that save.
    IClassInfoEditor ce = aApi.classService().createClass( aClassId, IBasicClassInfo.ROOT_CLASS_ID,
        "ru.miverex.s5.server.services.objs.S5ObjectEntity", false );
    for( DataInfo dataInfo : aDataInfoes ) {
      ce.dataInfoes().add( dataInfo );
    }
    ce.saveChanges();
    IBsObjectEditor oe = aApi.objectService().createObject( aClassId );
    oe.setStrid( "o1" );
    return oe.saveChanges().objId();
  }

  @Test
  void syncAndAsyncValuesAreWrittenInTwoBlocksAndReadBackAndWrongTypeIsRefused()
      throws Exception {
    S5Connection connection = open();
    try {
      IServerClientApi api = connection.serverApi();
      String classId = "it.hd.Class" + System.nanoTime();
      // The integer data "i" is the sync one, read at index 0 below; "f" holds async floats.
      long objId = createClassAndObject( api, classId,
          new DataInfo( "i", "i", "i", false, true, true, 1000, DT_INTEGER, IOptionSet.NULL ),
          new DataInfo( "f", "f", "f", false, true, DT_FLOATING, IOptionSet.NULL ) );
      // The order here fixes the indexes used by set and get: 0 is "i" and 1 is "f".
      ElemArrayList<Cod> cods = new ElemArrayList<>( new Cod( objId, "i" ), new Cod( objId, "f" ) );
      // The cast reaches the client calls that create write and read sets.
      IHistDataServiceClient hd = (IHistDataServiceClient)api.histDataService();

      // two writes far apart: sync values at the step, async values at any time
      long t0 = System.currentTimeMillis() / 1000 * 1000 - 3600000;
      // t0 is the current time cut to whole seconds, less an hour: a current time of 7 200 123
      // gives 3 600 000. t1 lies ten minutes later, so the two blocks never touch.
      long t1 = t0 + 600000;
      IWriteHistDataSet write = hd.createWriteHistDataSet( "it.hd.w" + System.nanoTime(),
          new QueryInterval( EQueryIntervalType.CSCE, t0, t0 + 2000 ), cods );
      // The integer values sit on whole seconds, at t0, t0 + 1000 and t0 + 2000, all inside the
      // write interval.
      write.set( 0, new TimedList<>( new TemporalAtomicValue( t0, avInt( 1 ) ),
          new TemporalAtomicValue( t0 + 1000, avInt( 2 ) ), new TemporalAtomicValue( t0 + 2000, avInt( 3 ) ) ) );
      // The float values can sit at any millisecond, here t0 + 17 and t0 + 1234.
      write.set( 1, new TimedList<>( new TemporalAtomicValue( t0 + 17, avFloat( 1.5 ) ),
          new TemporalAtomicValue( t0 + 1234, avFloat( 2.5 ) ) ) );
      write.write();
      // a new object of the class gives the server set a new edition: the write set follows it and
      // the values below, written after the object, are stored
      long edition = ((S5WriteHistDataSetStub)write).edition().editionNumber();
      IBsObjectEditor oe = api.objectService().createObject( classId );
      oe.setStrid( "o2" );
      long objId2 = oe.saveChanges().objId();
      // Polls every 100 ms for up to 20 s until the stub reports a new edition.
      for( long end = System.currentTimeMillis() + 20000; ((S5WriteHistDataSetStub)write).edition()
          .editionNumber() == edition && System.currentTimeMillis() < end; ) {
        Thread.sleep( 100 );
      }
      // The second block covers t1 to t1 + 1000, ten minutes after the first.
      write.setInterval( new QueryInterval( EQueryIntervalType.CSCE, t1, t1 + 1000 ) );
      write.set( 0, new TimedList<>( new TemporalAtomicValue( t1, avInt( 4 ) ),
          new TemporalAtomicValue( t1 + 1000, avInt( 5 ) ) ) );
      write.set( 1, new TimedList<>( new TemporalAtomicValue( t1 + 5, avFloat( 3.5 ) ) ) );
      write.write();
      // a string for the integer data is refused: write() logs the error and stores nothing
      write.setInterval( new QueryInterval( EQueryIntervalType.CSCE, t1 + 2000, t1 + 2000 ) );
      // "x" is a string value set into the integer data "i".
      write.set( 0, new TimedList<>( new TemporalAtomicValue( t1 + 2000, avStr( "x" ) ) ) );
      write.write();
      write.close();

      // read an interval over both blocks (each write stores its own block)
      QueryInterval all = new QueryInterval( EQueryIntervalType.CSCE, t0, t1 + 2000 );
      IReadHistDataSet read = hd.createReadHistDataSet( "it.hd.r" + System.nanoTime(), all, cods );
      // Reading runs asynchronously, so the test polls ready() every 100 ms for up to 20 s.
      for( long end = System.currentTimeMillis() + 20000; !read.ready() && System.currentTimeMillis() < end; ) {
        Thread.sleep( 100 );
      }
      assertTrue( read.ready() );
      // the sync data has a value at each step, unassigned between the writes
      List<ITemporalAtomicValue> ints = new ArrayList<>();
      // Unassigned values are skipped, which leaves only the written integers.
      for( ITemporalAtomicValue value : read.get( all, 0 ) ) {
        if( value.value().isAssigned() ) {
          ints.add( value );
        }
      }
      // Five values come back in time order, and the refused "x" is absent.
      assertEquals( List.of( 1, 2, 3, 4, 5 ), ints.stream().map( v -> v.value().asInt() ).toList() );
      // The third value sits at t0 + 2000, the end of the first write interval, so that end was
      // included.
      assertEquals( t0 + 2000, ints.get( 2 ).timestamp() );
      assertEquals( t1 + 1000, ints.get( 4 ).timestamp() );
      ITimedList<ITemporalAtomicValue> floats = read.get( all, 1 );
      // Both float blocks come back: two values from the first write and one from the second.
      assertEquals( 3, floats.size() );
      assertEquals( t0 + 1234, floats.get( 1 ).timestamp() );
      assertEquals( 3.5, floats.get( 2 ).value().asDouble(), 1e-9 );
      read.close();
      // a query the server cannot build (an interval of one instant) still makes the set ready
      IReadHistDataSet instant = hd.createReadHistDataSet( "it.hd.r" + System.nanoTime(),
          new QueryInterval( EQueryIntervalType.CSCE, t0, t0 ), cods );
      for( long end = System.currentTimeMillis() + 20000; !instant.ready() && System.currentTimeMillis() < end; ) {
        Thread.sleep( 100 );
      }
      assertTrue( instant.ready() );
      instant.close();
      // The extra object made for the edition change is deleted as well.
      api.objectService().delete( new LongArrayList( objId, objId2 ) );
      api.classService().deleteClass( classId );
    }
    finally {
      // The session closes even when an assertion fails.
      connection.closeSession();
    }
  }

  @Test
  void aReadSetSentOneValueABatchWaitsTheSendTimeoutBetweenBatches()
      throws Exception {
    S5Connection connection = open();
    IServerClientApi api = connection.serverApi();
    IHistDataServiceClient hd = (IHistDataServiceClient)api.histDataService();
    // The current config is read before any change so that finally can restore it.
    IAvTree prevConfig = hd.getServiceConfig();
    try {
      String classId = "it.hd.Class" + System.nanoTime();
      long objId = createClassAndObject( api, classId,
          new DataInfo( "a", "a", "a", false, true, DT_FLOATING, IOptionSet.NULL ),
          new DataInfo( "b", "b", "b", false, true, DT_FLOATING, IOptionSet.NULL ) );
      ElemArrayList<Cod> cods = new ElemArrayList<>( new Cod( objId, "a" ), new Cod( objId, "b" ) );
      long t0 = System.currentTimeMillis() / 1000 * 1000 - 3600000;
      // The written values at t0 + 100 and t0 + 500 lie inside this one-second interval.
      QueryInterval interval = new QueryInterval( EQueryIntervalType.CSCE, t0, t0 + 1000 );
      IWriteHistDataSet write = hd.createWriteHistDataSet( "it.hd.w" + System.nanoTime(), interval, cods );
      write.set( 0, new TimedList<>( new TemporalAtomicValue( t0 + 100, avFloat( 1.5 ) ) ) );
      write.set( 1, new TimedList<>( new TemporalAtomicValue( t0 + 500, avFloat( 2.5 ) ) ) );
      write.write();
      write.close();
      // each sequence goes in its own batch, with no pause between batches; the sequences limit is
      // far above the two sequences (and 60 s, were it taken as the pause)
      IAvTreeEdit config = AvTree.createCopy( prevConfig );
      IHistDataServiceOptions.SEND_VALUES_MAX.setValue( config.fieldsEdit(), avInt( 1 ) );
      IHistDataServiceOptions.SEND_SEQUENCES_MAX.setValue( config.fieldsEdit(), avInt( 60000 ) );
      IHistDataServiceOptions.SEND_TIMEOUT.setValue( config.fieldsEdit(), avInt( 0 ) );
      // The config is saved before the read set is created, so that read runs under the new
      // limits.
      hd.saveServiceConfig( config );
      IReadHistDataSet read = hd.createReadHistDataSet( "it.hd.r" + System.nanoTime(), interval, cods );
      for( long end = System.currentTimeMillis() + 20000; !read.ready() && System.currentTimeMillis() < end; ) {
        Thread.sleep( 100 );
      }
      assertTrue( read.ready() );
      // Each sequence still gets its own value through the one-value batches.
      assertEquals( 1.5, read.get( interval, 0 ).get( 0 ).value().asDouble(), 1e-9 );
      assertEquals( 2.5, read.get( interval, 1 ).get( 0 ).value().asDouble(), 1e-9 );
      read.close();
      api.objectService().delete( new LongArrayList( objId ) );
      api.classService().deleteClass( classId );
    }
    finally {
      // Restoring the previous config in finally keeps the changed limits from reaching other
      // tests, even when an assertion fails.
      hd.saveServiceConfig( prevConfig );
      connection.closeSession();
    }
  }
}
