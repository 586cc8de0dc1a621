/*
 * Tests the notifying list and string-map wrappers. Listeners receive an operation and an item for
 * each change, and validators can veto a change with an error result. A vetoed change throws
 * TsValidationFailedRtException and leaves both the content and the listeners untouched. Batch
 * mode delays notification to a single event at its end.
 */
package ru.miverex.tslib.utils.collections.notifyer;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;

class NotifyerWrappersTest {

  /**
   * Refuses the element "x" in every check.
   */
  static class VetoX
      implements ILinearCollectionChangeValidator<String> {

    /**
     * All three callbacks share check, so a replacement is judged by its new value only.
     */
    static ValidationResult check( String aItem ) {
      return "x".equals( aItem ) ? ValidationResult.error( "no x" ) : ValidationResult.SUCCESS;
    }

    @Override
    public ValidationResult canAdd( ITsNotifyerLinearCollection<String> aSource, String aNewItem ) {
      return check( aNewItem );
    }

    @Override
    public ValidationResult canRemove( ITsNotifyerLinearCollection<String> aSource, String aRemovingItem ) {
      return check( aRemovingItem );
    }

    @Override
    public ValidationResult canReplace( ITsNotifyerLinearCollection<String> aSource, String aOld, String aNew ) {
      return check( aNew );
    }
  }

  @Test
  void listFiresOnChangesAndVetoStopsThem() {
    IListEdit<String> events = new ElemArrayList<>();
    NotifyerListEditWrapper<String> list = new NotifyerListEditWrapper<>( new ElemArrayList<>() );
    list.addCollectionChangeListener( ( aSource, aOp, aItem ) -> events.add( aOp + ":" + aItem ) );
    // add fires ADDED with the item, set fires a whole-list LIST_CHANGE with a null item, and
    // remove fires REMOVED.
    list.add( "a" );
    list.set( 0, "b" );
    list.remove( "b" );
    assertEquals( new ElemArrayList<>( "ADDED:a", "LIST_CHANGE:null", "REMOVED:b" ), events );
    assertTrue( list.isChanged() );

    list.addCollectionChangeValidator( new VetoX() );
    // "c" passes the validator; events are cleared afterwards so that only the vetoed calls remain
    // to be checked.
    list.add( "c" );
    events.clear();
    // canAdd reports the veto as a result without changing the list.
    assertTrue( list.canAdd( "x" ).isError() );
    assertThrows( TsValidationFailedRtException.class, () -> list.add( "x" ) );
    assertThrows( TsValidationFailedRtException.class, () -> list.set( 0, "x" ) );
    // The vetoed set left "c" in place.
    assertEquals( new ElemArrayList<>( "c" ), list );
    assertTrue( events.isEmpty() );

    // batch: one event at the end; disabled validation lets the change through
    list.startBatchChanges();
    // Validation is turned off inside the batch, so "x" is accepted: ["c"] becomes ["c","x"], then
    // remove(0) leaves ["x"].
    list.setValidationEnabled( false );
    list.add( "x" );
    list.remove( 0 );
    assertTrue( events.isEmpty() );
    list.finishBatchChanges();
    // The two changes in the batch produce one LIST_CHANGE with a null item.
    assertEquals( new ElemArrayList<>( "LIST_CHANGE:null" ), events );
    assertEquals( new ElemArrayList<>( "x" ), list );
  }

  @Test
  void mapFiresOnChangesAndVetoStopsThem() {
    IListEdit<String> events = new ElemArrayList<>();
    NotifyerStringMapWrapper<String> map = new NotifyerStringMapWrapper<>( new StringMap<>() );
    map.addCollectionChangeListener( ( aSource, aOp, aItem ) -> events.add( aOp + ":" + aItem ) );
    // The adapter's other checks are left as inherited; only removing "k" is refused.
    map.addCollectionChangeValidator( new KeyedCollectionChangeValidatorAdapter<>() {

      @Override
      public ValidationResult canRemove( ITsNotifyerKeyedCollection<String, String> aSource, String aKey ) {
        return "k".equals( aKey ) ? ValidationResult.error( "keep k" ) : ValidationResult.SUCCESS;
      }
    } );
    map.put( "k", "1" );
    // Putting an existing key fires CHANGED with the new value.
    map.put( "k", "2" );
    map.put( "m", "3" );
    map.remove( "m" );
    assertThrows( TsValidationFailedRtException.class, () -> map.remove( "k" ) );
    assertEquals( "2", map.get( "k" ) );
    // The refused removal fired no event and kept the value "2".
    assertEquals( new ElemArrayList<>( "ADDED:1", "CHANGED:2", "ADDED:3", "REMOVED:3" ), events );
  }

}
