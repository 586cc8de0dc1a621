/*
 * Serializes an event description as six fields joined by separator characters: the unquoted id,
 * the quoted description and name, a history flag, the parameter list and the extra option set.
 * doWrite emits them in that order, and doRead reads them back in the same order before building
 * an EventInfo. The parameter list is handled by the shared named-data-type keeper as a
 * collection, and the option set by StridRwUtils.
 */
package ru.miverex.s5.common.keepers;

import ru.miverex.s5.common.sysdescr.IEventInfo;
import ru.miverex.s5.common.sysdescr.impl.EventInfo;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.misc.INamedDataType;
import ru.miverex.tslib.datavalue.misc.NamedDataTypeKeeper;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.strids.rw.IStridHardConstants;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;

/**
 * Saves {@link IEventInfo} instances to {@link IDvWriter} and reads them back.
 * <p>
 * Format:
 * <ul>
 * <li>[idName {@link IEventInfo#id()}]
 * <li>[String {@link IEventInfo#description()}]
 * <li>[String {@link IEventInfo#nmName()}]
 * <li>[boolean {@link IEventInfo#isHistEvent()}]
 * <li>[IList&lt;{@link INamedDataType}&gt;, as Collection Keeper]
 * <li>[OptionSet {@link IEventInfo#extraParams()}]
 * </ul>
 *
 */
public class EventInfoKeeper
    extends AbstractEntityKeeper<IEventInfo> {

  /**
   * The keeper instance.
   */
  public static IEntityKeeper<IEventInfo> KEEPER = new EventInfoKeeper();

  private EventInfoKeeper() {
    super( true, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, IEventInfo aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    sw.writeAsIs( aEntity.id() );
    sw.writeSeparatorChar();
    sw.writeQuotedString( aEntity.description() );
    sw.writeSeparatorChar();
    sw.writeQuotedString( aEntity.nmName() );
    sw.writeSeparatorChar();
    sw.writeBoolean( aEntity.isHistEvent() );
    sw.writeSeparatorChar();
    // The parameter descriptions are written as one collection by the named-data-type keeper, and
    // doRead reads them back with readColl.
    NamedDataTypeKeeper.KEEPER.writeColl( aDw, aEntity.paramInfoes() );
    sw.writeSeparatorChar();
    StridRwUtils.writeOptionSet( aDw, IStridHardConstants.EMPTY_STRING, aEntity.extraParams(), false );
  }

  @Override
  protected IEventInfo doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    String id = sr.readIdName();
    sr.ensureSeparatorChar();
    String descr = sr.readQuotedString();
    sr.ensureSeparatorChar();
    String name = sr.readQuotedString();
    sr.ensureSeparatorChar();
    boolean isHist = sr.readBoolean();
    sr.ensureSeparatorChar();
    // readColl adds the items to a list that is passed in, so an empty editable list is created
    // first to receive them.
    IStridablesListEdit<INamedDataType> args = new StridablesList<>();
    NamedDataTypeKeeper.KEEPER.readColl( aDr, args );
    sr.ensureSeparatorChar();
    IOptionSet extraParams = StridRwUtils.readOptionSet( aDr, IStridHardConstants.EMPTY_STRING );
    // The EventInfo constructor takes extraParams before args, which is the reverse of their order
    // in the stream.
    return new EventInfo( id, descr, name, isHist, extraParams, args );
  }
}
