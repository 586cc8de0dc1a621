/*
 * Serializes an IConstraintInfo as one comma-separated text record: id, quoted name, quoted
 * description, atomic type id, the allowed values collection written by AtomicValueKeeper, and the
 * list of applicable type ids. doRead consumes the fields in exactly the order doWrite emits them,
 * checking each comma, and always rebuilds the result as a ConstraintInfo, so an
 * ETsConstraintNames constant written out comes back as a plain ConstraintInfo with the same data.
 */
package ru.miverex.tslib.datavalue.constraints;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.keepers.AtomicValueKeeper;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridHardConstants;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * {@link IConstraintInfo} keeper.
 *
 */
public class ConstraintInfoKeeper
    extends AbstractEntityKeeper<IConstraintInfo> {

  /**
   * The only one instance.
   */
  public static IEntityKeeper<IConstraintInfo> KEEPER = new ConstraintInfoKeeper();

  private ConstraintInfoKeeper() {
    super( true, null );
  }

  @SuppressWarnings( "boxing" )
  @Override
  protected void doWrite( IDvWriter aDw, IConstraintInfo aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    sw.writeAsIs( aEntity.id() );
    sw.writeChar( ',' );
    // Name precedes description in the text, while the ConstraintInfo constructor takes
    // description first; doRead swaps them back when it constructs the result.
    sw.writeQuotedString( aEntity.nmName() );
    sw.writeChar( ',' );
    sw.writeQuotedString( aEntity.description() );
    sw.writeChar( ',' );
    sw.writeAsIs( aEntity.atomicType().id() );
    sw.writeChar( ',' );
    // The same keyword constant and keeper must be passed to readCollection in doRead, or the
    // collection will not parse back.
    StridRwUtils.writeCollection( aDw, IStridHardConstants.EMPTY_STRING, aEntity.allowedValues(),
        AtomicValueKeeper.KEEPER );
    sw.writeChar( ',' );
    StridRwUtils.writeStringList( sw, aEntity.applicableTypes().idList() );
  }

  @SuppressWarnings( { "resource", "boxing" } )
  @Override
  protected IConstraintInfo doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    String id = sr.readIdPath();
    sr.ensureChar( ',' );
    String name = sr.readQuotedString();
    sr.ensureChar( ',' );
    String descr = sr.readQuotedString();
    sr.ensureChar( ',' );
    EAtomicType atomicType = EAtomicType.findById( sr.readIdName() );
    sr.ensureChar( ',' );
    IList<IAtomicValue> allowedValues =
        StridRwUtils.readCollection( aDr, IStridHardConstants.EMPTY_STRING, AtomicValueKeeper.KEEPER );
    sr.ensureChar( ',' );
    IStringList atIds = StridRwUtils.readStringList( sr );
    IListEdit<EAtomicType> applicableTypes = new ElemArrayList<>();
    // Each id is mapped back to its EAtomicType; an empty list still reaches ConstraintInfo, which
    // then stores IStridablesList.EMPTY.
    for( String s : atIds ) {
      applicableTypes.add( EAtomicType.findById( s ) );
    }
    return new ConstraintInfo( id, descr, name, atomicType, applicableTypes, allowedValues );
  }

}
