/*
 * Converts a link description to and from the library's text format as nine fields in a fixed
 * order, each followed by a separator. The fields are id, description, name, two flags, the
 * maximum count, the exact-count flag, the list of class ids and the extra option set. Reading
 * rebuilds a LinkInfo from the same nine fields. A single shared instance is exposed through
 * KEEPER.
 */
package ru.miverex.s5.common.keepers;

import ru.miverex.s5.common.sysdescr.ILinkInfo;
import ru.miverex.s5.common.sysdescr.impl.LinkInfo;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.strids.rw.IStridHardConstants;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.utils.collections.IStringList;

/**
 * Хранитель описания связи {@link ILinkInfo}.
 */
public class LinkInfoKeeper
    extends AbstractEntityKeeper<ILinkInfo> {

  /**
   * Экземпляр
   */
  public static IEntityKeeper<ILinkInfo> KEEPER = new LinkInfoKeeper();

  /**
   * The constructor is private, so KEEPER is the one instance this class creates.
   */
  private LinkInfoKeeper() {
    super( true, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, ILinkInfo aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    // The id is written without quotes and read back with readIdName. It must therefore be a bare
    // identifier, or the written text will not parse back.
    sw.writeAsIs( aEntity.id() );
    sw.writeSeparatorChar();
    // Description and name are quoted, so they may contain spaces and separator characters.
    sw.writeQuotedString( aEntity.description() );
    sw.writeSeparatorChar();
    sw.writeQuotedString( aEntity.nmName() );
    sw.writeSeparatorChar();
    sw.writeBoolean( aEntity.isSystem() );
    sw.writeSeparatorChar();
    sw.writeBoolean( aEntity.isHistorical() );
    sw.writeSeparatorChar();
    sw.writeInt( aEntity.maxCount() );
    sw.writeSeparatorChar();
    sw.writeBoolean( aEntity.isExactCount() );
    sw.writeSeparatorChar();
    StridRwUtils.writeStringList( sw, aEntity.classIds() );
    sw.writeSeparatorChar();
    // The option set is written with an empty-string key as the last field, and no separator
    // follows it.
    StridRwUtils.writeOptionSet( aDw, IStridHardConstants.EMPTY_STRING, aEntity.extraParams(), false );
  }

  @Override
  protected ILinkInfo doRead( IDvReader aDr ) {
    // Each field must be read in exactly the order doWrite emits it, with ensureSeparatorChar
    // between fields. Adding, removing or reordering a field in one method without the other
    // breaks reading of every stored link.
    IStridReader sr = aDr.stridReader();
    String id = sr.readIdName();
    sr.ensureSeparatorChar();
    String descr = sr.readQuotedString();
    sr.ensureSeparatorChar();
    String name = sr.readQuotedString();
    sr.ensureSeparatorChar();
    boolean systemFlag = sr.readBoolean();
    sr.ensureSeparatorChar();
    boolean historical = sr.readBoolean();
    sr.ensureSeparatorChar();
    int maxCount = sr.readInt();
    sr.ensureSeparatorChar();
    boolean isExactCount = sr.readBoolean();
    sr.ensureSeparatorChar();
    IStringList cIds = StridRwUtils.readStringList( sr );
    sr.ensureSeparatorChar();
    IOptionSet extraParams = StridRwUtils.readOptionSet( aDr, IStridHardConstants.EMPTY_STRING );
    // The LinkInfo constructor takes extraParams before the class id list, which is the reverse of
    // their order in the stream.
    return new LinkInfo( id, descr, name, systemFlag, historical, maxCount, isExactCount, extraParams, cIds );
  }

}
