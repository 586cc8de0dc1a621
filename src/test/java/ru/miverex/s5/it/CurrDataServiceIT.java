/*
 * Uses two sessions. The writer defines a class, creates objects o1 and o2 and opens a write set
 * on their data "d", while the reader opens a read set on the same Cod list. The test waits until
 * the read set is ready, writes 42 for o2 and polls until the reader sees it. The second test
 * checks that a read set over no data returns its values without blocking.
 */
package ru.miverex.s5.it;

import static org.junit.jupiter.api.Assertions.*;
import static ru.miverex.tslib.datavalue.impl.DvUtils.*;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.client.connection.S5Connection;
import ru.miverex.s5.common.services.currdata.IReadCurrDataSet;
import ru.miverex.s5.common.services.currdata.IWriteCurrDataSet;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Current data: a client writes current values of objects' data; a subscribed client receives the new values.
 */
class CurrDataServiceIT
    extends S5ItBase {

  @Test
  void writtenValuesReachSubscriber()
      throws Exception {
    S5Connection writer = open();
    S5Connection reader = open();
    try {
      String classId = defineClass( writer.serverApi(), "it.cd" ); //$NON-NLS-1$
      long o1 = createObject( writer.serverApi(), classId, "o1", 0 ); //$NON-NLS-1$
      long o2 = createObject( writer.serverApi(), classId, "o2", 0 ); //$NON-NLS-1$
      IList<Cod> cods = new ElemArrayList<>( new Cod( o1, "d" ), new Cod( o2, "d" ) ); //$NON-NLS-1$ //$NON-NLS-2$
      IReadCurrDataSet rs = reader.serverApi().currDataService().createReadCurrDataSet( cods );
      IWriteCurrDataSet ws = writer.serverApi().currDataService().createWriteCurrDataSet( cods );
      // The read set must report ready before the write, and the later check polls with await
      // because the value reaches the other session on its own schedule.
      assertTrue( await( () -> rs.ready() ) );
      // Each set looks up the index of a Cod itself instead of relying on the order of the list.
      ws.set( ws.indexOfCod( new Cod( o2, "d" ) ), avInt( 42 ), System.currentTimeMillis() ); //$NON-NLS-1$
      ws.write();
      int index = rs.indexOfCod( new Cod( o2, "d" ) ); //$NON-NLS-1$
      assertTrue( await( () -> rs.values().get( index ).isAssigned() && rs.values().get( index ).asInt() == 42 ) );
      // The data sets are closed before the sessions are closed in the finally block.
      ws.close();
      rs.close();
    }
    finally {
      writer.closeSession();
      reader.closeSession();
    }
  }

  @Test
  void readSetWithNoDataIsReadyAtOnce()
      throws Exception {
    S5Connection reader = open();
    try {
      IReadCurrDataSet rs = reader.serverApi().currDataService().createReadCurrDataSet( new ElemArrayList<>() );
      // values runs on another thread with a 5 second limit, so if it blocks waiting for data, get
      // throws TimeoutException and the test fails. With no Cods the list must be empty.
      assertTrue( CompletableFuture.supplyAsync( rs::values ).get( 5, TimeUnit.SECONDS ).isEmpty() );
      rs.close();
    }
    finally {
      reader.closeSession();
    }
  }
}
