/*
 * Checks how S5TransactionSingleton tracks a container transaction by giving it a dynamic-proxy
 * TransactionSynchronizationRegistry and SessionContext whose answers come from this class's
 * mutable fields. create() puts both proxies into the singleton's private fields. The registry
 * proxy keeps the Synchronization that the singleton registers, so each test ends a transaction by
 * calling beforeCompletion and afterCompletion on it directly. Changing txKey or rollbackOnly
 * between calls changes what the singleton sees: a non-null key means a transaction is active, and
 * the flag is read by the commit-readiness check.
 */
package ru.miverex.s5.server.impl.transaction;

import static org.junit.jupiter.api.Assertions.*;
import static ru.miverex.s5.server.impl.transaction.ETransactionStatus.*;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.ejb.SessionContext;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.TransactionSynchronizationRegistry;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.common.info.ITransactionState;
import ru.miverex.tslib.error.TsIllegalStateRtException;

class S5TransactionSingletonTest {

  /**
   * Backs getResource and putResource of the proxied registry, so resources put through the
   * singleton are read back from this map.
   */
  private final Map<Object, Object> resources    = new HashMap<>();
  /**
   * Returned as the transaction key; setting it to null makes the registry report that no
   * transaction is active.
   */
  private Object                    txKey        = "tx-1";
  /**
   * Returned boxed by the proxy's getRollbackOnly, because a proxy has to return the wrapper type
   * for a boolean result.
   */
  private boolean                   rollbackOnly = false;
  /**
   * Filled when the singleton calls registerInterposedSynchronization; the tests need that
   * registration to have happened before they call it.
   */
  private Synchronization           sync;

  @Test
  void rollbackReachesEveryListener() throws Exception {
    S5TransactionSingleton txs = create();
    List<ETransactionStatus> seen = new ArrayList<>();
    IS5TransactionListener recorder = listener( t -> seen.add( t.getStatus() ) );
    // This listener is added before the recorder and throws only on PREPARED, so the expected
    // PREPARED entry shows that notification goes on after it.
    txs.addTransactionListeners( listener( t -> {
      if( t.getStatus() == PREPARED ) {
        throw new IllegalStateException();
      }
    } ) );
    txs.addTransactionListeners( recorder );
    // The recorder is added twice, yet each status is expected only once, so a repeated listener
    // must be notified a single time.
    txs.addTransactionListeners( recorder );
    // a listener failing before completion makes the transaction manager roll back, the others are still told
    assertThrows( IllegalStateException.class, sync::beforeCompletion );
    sync.afterCompletion( Status.STATUS_ROLLEDBACK );
    assertEquals( List.of( PREPARED, ROLLEDBACK ), seen );
    // The session of a finished transaction comes from the caller principal, which the
    // SessionContext proxy answers as "root".
    ITransactionState state = txs.getTransactionInfo();
    assertEquals( 1, state.rollbackCount() );
    assertEquals( 0, state.commitCount() );
    assertEquals( 0, state.openInfoes().size() );
    assertEquals( ROLLEDBACK, state.rollbackedInfoes().get( 0 ).status() );
    assertEquals( "root", state.rollbackedInfoes().get( 0 ).session() );
  }

  @Test
  void commitAndNoTransaction() throws Exception {
    S5TransactionSingleton txs = create();
    List<String> seen = new ArrayList<>();
    txs.putTransactionResource( "r", "v" );
    // Each notification records the status together with resource "r", so the expected list shows
    // the resource is still readable in both the PREPARED and the COMMITED phase.
    txs.addTransactionListeners( listener( t -> seen.add( t.getStatus() + "=" + t.findResource( "r" ) ) ) );
    // Under one transaction key the singleton returns the same transaction object each time.
    assertSame( txs.findTransaction(), txs.findTransaction() );
    txs.checkCommitReady();
    rollbackOnly = true;
    // Once the registry reports rollback-only, checkCommitReady refuses with
    // TsIllegalStateRtException.
    assertThrows( TsIllegalStateRtException.class, txs::checkCommitReady );
    sync.beforeCompletion();
    // The rollback-only flag is still set here, yet one commit is expected, so the counters follow
    // the status passed to afterCompletion.
    sync.afterCompletion( Status.STATUS_COMMITTED );
    assertEquals( List.of( "PREPARED=v", "COMMITED=v" ), seen );
    assertEquals( 1, txs.getTransactionInfo().commitCount() );
    // outside a transaction
    txKey = null;
    assertNull( txs.findTransaction() );
    assertNull( txs.findTransactionResource( "r" ) );
    // Without a transaction, reads return null, while putting a resource throws.
    assertThrows( TsIllegalStateRtException.class, () -> txs.putTransactionResource( "r", "v" ) );
  }

  /**
   * The registry proxy returns null for any method it does not list.
   */
  private S5TransactionSingleton create()
      throws Exception {
    S5TransactionSingleton retValue = new S5TransactionSingleton();
    set( retValue, "txRegistry", Proxy.newProxyInstance( getClass().getClassLoader(),
        new Class<?>[] { TransactionSynchronizationRegistry.class }, ( p, m, a ) -> switch( m.getName() ) {
          case "getTransactionKey" -> txKey;
          case "getResource" -> resources.get( a[0] );
          case "putResource" -> resources.put( a[0], a[1] );
          case "registerInterposedSynchronization" -> sync = (Synchronization)a[0];
          case "getRollbackOnly" -> Boolean.valueOf( rollbackOnly );
          default -> null;
        } ) );
    Principal principal = () -> "root";
    set( retValue, "sessionContext", Proxy.newProxyInstance( getClass().getClassLoader(),
        new Class<?>[] { SessionContext.class }, ( p, m, a ) -> principal ) );
    return retValue;
  }

  /**
   * getDeclaredField finds only fields declared on the target's own class; an inherited field
   * fails with NoSuchFieldException.
   */
  private static void set( Object aTarget, String aField, Object aValue )
      throws Exception {
    Field f = aTarget.getClass().getDeclaredField( aField );
    f.setAccessible( true );
    f.set( aTarget, aValue );
  }

  /**
   * Wraps a status callback as a listener whose commit-resource check does nothing.
   */
  private static IS5TransactionListener listener( Consumer<IS5Transaction> aOnStatus ) {
    return new IS5TransactionListener() {

      @Override
      public void checkCommitResources( IS5Transaction aTransaction ) {
        // nop
      }

      @Override
      public void changeTransactionStatus( IS5Transaction aTransaction ) {
        aOnStatus.accept( aTransaction );
      }
    };
  }
}
