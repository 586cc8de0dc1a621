/*
 * Turns class descriptions into text and back. Each class is a header line (quoted id,
 * description, name, system flag, parent id and Java class name) followed by the named lists
 * attrs, links, datas, cmds and events and the extra option set. While reading, doRead records
 * each built class in the instance's map so that later classes can find their parent by id. This
 * means parents must come earlier in the file than their children. writeToFile uses putClassInfo
 * to put each parent before its child. Both static methods use a fresh keeper and map, so parents
 * are resolved only within one file.
 */
package ru.miverex.s5.common.keepers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import ru.miverex.s5.common.sysdescr.IAttrInfo;
import ru.miverex.s5.common.sysdescr.IBasicClassInfoEdit;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.common.sysdescr.ICmdInfo;
import ru.miverex.s5.common.sysdescr.IDataInfo;
import ru.miverex.s5.common.sysdescr.IEventInfo;
import ru.miverex.s5.common.sysdescr.ILinkInfo;
import ru.miverex.s5.common.sysdescr.impl.BasicClassInfo;
import ru.miverex.s5.server.services.sysdescr.S5ClassInfoFactory;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.impl.DvReader;
import ru.miverex.tslib.datavalue.impl.DvWriter;
import ru.miverex.tslib.error.TsFileIoRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.strids.rw.CharInputStreamReader;
import ru.miverex.tslib.strids.rw.CharOutputStreamWriter;
import ru.miverex.tslib.strids.rw.ICharInputStreamCloseable;
import ru.miverex.tslib.strids.rw.ICharOutputStream;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridReader;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.strids.rw.StridWriter;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.misc.StringUtils;

public class ClassInfoKeeper
    extends AbstractEntityKeeper<IClassInfo> {

  private static final String DEFAULT_CHARSET = "UTF-8"; //$NON-NLS-1$
  /**
   * Maps class id to class info already built during this read. doRead both looks up parents here
   * and adds each new class. The write path never touches it.
   */
  private final IStringMapEdit<IClassInfo> classInfoes;


  public ClassInfoKeeper( IStringMapEdit<IClassInfo> aClassInfoes ) {
    super( false, null );
    TsNullArgumentRtException.checkNull( aClassInfoes );
    classInfoes = aClassInfoes;
  }

  @Override
  protected void doWrite( IDvWriter aDw, IClassInfo aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    IClassInfo classInfo = aEntity;
    // The header starts on a new line; doRead reads the six header fields in this same order.
    sw.writeEol();
    sw.writeQuotedString( classInfo.id() );
    sw.writeSpace();
    sw.writeQuotedString( classInfo.description() );
    sw.writeSpace();
    sw.writeQuotedString( classInfo.nmName() );
    sw.writeSpace();
    sw.writeBoolean( classInfo.isSystem() );
    sw.writeSpace();
    // A class with no parent writes an empty parent id, which doRead takes as the mark of the root
    // class.
    sw.writeQuotedString( classInfo.parentClass() != null ? classInfo.parentClass().id() : StringUtils.EMPTY_STRING );
    sw.writeSpace();
    sw.writeQuotedString( classInfo.javaClassName() );
    sw.writeEol();
    // The order attrs, links, datas, cmds, events, extra must match the reads in doRead, since
    // each list is read by its name in sequence.
    StridRwUtils.writeStridablesList( aDw, "attrs", classInfo.attrInfoes(), AttrInfoKeeper.KEEPER, false ); //$NON-NLS-1$
    sw.writeEol();
    StridRwUtils.writeStridablesList( aDw, "links", classInfo.linkInfoes(), LinkInfoKeeper.KEEPER, false ); //$NON-NLS-1$
    sw.writeEol();
    StridRwUtils.writeStridablesList( aDw, "datas", classInfo.dataInfoes(), DataInfoKeeper.KEEPER, false ); //$NON-NLS-1$
    sw.writeEol();
    StridRwUtils.writeStridablesList( aDw, "cmds", classInfo.cmdInfoes(), CmdInfoKeeper.KEEPER, false ); //$NON-NLS-1$
    sw.writeEol();
    StridRwUtils.writeStridablesList( aDw, "events", classInfo.eventInfoes(), EventInfoKeeper.KEEPER, false ); //$NON-NLS-1$
    sw.writeEol();
    StridRwUtils.writeOptionSet( aDw, "extra", classInfo.extraParams(), false ); //$NON-NLS-1$
    sw.writeEol();
  }

  @Override
  protected IClassInfo doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    String id = sr.readQuotedString();
    String descr = sr.readQuotedString();
    String name = sr.readQuotedString();
    boolean systemFlag = sr.readBoolean();
    String parentId = sr.readQuotedString();
    String javaName = sr.readQuotedString();
    // The lists are read even for the root class, so the reader ends up at the next class entry.
    IStridablesList<IAttrInfo> attrInfoes = StridRwUtils.readStridablesList( aDr, "attrs", AttrInfoKeeper.KEEPER ); //$NON-NLS-1$
    IStridablesList<ILinkInfo> linkInfoes = StridRwUtils.readStridablesList( aDr, "links", LinkInfoKeeper.KEEPER ); //$NON-NLS-1$
    IStridablesList<IDataInfo> dataInfoes = StridRwUtils.readStridablesList( aDr, "datas", DataInfoKeeper.KEEPER ); //$NON-NLS-1$
    IStridablesList<ICmdInfo> cmdInfoes = StridRwUtils.readStridablesList( aDr, "cmds", CmdInfoKeeper.KEEPER ); //$NON-NLS-1$
    IStridablesList<IEventInfo> eventInfoes = StridRwUtils.readStridablesList( aDr, "events", EventInfoKeeper.KEEPER ); //$NON-NLS-1$
    IOptionSet extra = StridRwUtils.readOptionSet( aDr, "extra" ); //$NON-NLS-1$

    // For the root, the header and lists just read are not used; the factory's own root class info
    // is returned and registered under its id.
    if( parentId.equals( StringUtils.EMPTY_STRING ) ) {
      IClassInfo classInfo = S5ClassInfoFactory.createRootClassInfo();
      classInfoes.put( classInfo.id(), classInfo );
      return classInfo;
    }
    // create
    IBasicClassInfoEdit basicClassInfo = new BasicClassInfo( id, descr, name, parentId, javaName, systemFlag, extra );
    basicClassInfo.attrInfoes().addAll( attrInfoes );
    basicClassInfo.dataInfoes().addAll( dataInfoes );
    basicClassInfo.linkInfoes().addAll( linkInfoes );
    basicClassInfo.cmdInfoes().addAll( cmdInfoes );
    basicClassInfo.eventInfoes().addAll( eventInfoes );
    // This finds the parent only if its entry came earlier in the same file and was added to the
    // map by an earlier doRead.
    IClassInfo parentClassInfo = classInfoes.get( parentId );
    IClassInfo classInfo = S5ClassInfoFactory.createClassInfo( parentClassInfo, basicClassInfo );
    // Registering the new class lets its own children, read later, find it as their parent.
    classInfoes.put( classInfo.id(), classInfo );
    return classInfo;
  }

  public static void writeToFile( File aFile, IList<IClassInfo> aClassInfoes )
      throws IOException {
    TsNullArgumentRtException.checkNulls( aFile, aClassInfoes );

    // Keying by id means a class given twice, or reached both directly and as a parent, is stored
    // under one key. Example: given [C] where C's parent is B and B's parent is A (a root),
    // putClassInfo inserts A, then B, then C.
    IStringMapEdit<IClassInfo> classInfoes = new StringMap<>();
    for( IClassInfo classInfo : aClassInfoes ) {
      putClassInfo( classInfoes, classInfo );
    }
    try( FileOutputStream fileStream = new FileOutputStream( aFile ) ) {
      try( Writer fw = new OutputStreamWriter( fileStream, DEFAULT_CHARSET ) ) {
        ICharOutputStream chOut = new CharOutputStreamWriter( fw );
        IStridWriter sw = new StridWriter( chOut );
        IDvWriter dw = new DvWriter( sw );
        // Writing does not use the keeper's map, so an empty one is passed.
        IEntityKeeper<IClassInfo> keeper = new ClassInfoKeeper( new StringMap<>() );
        StridRwUtils.writeCollection( dw, "classes", classInfoes.values(), keeper ); //$NON-NLS-1$
      }
    }
  }

  public static IList<IClassInfo> readFromFile( File aFile ) {
    TsNullArgumentRtException.checkNulls( aFile );
    try( FileInputStream fileStream = new FileInputStream( aFile ) ) {
      try( Reader fr = new InputStreamReader( fileStream, DEFAULT_CHARSET ) ) {
        try( ICharInputStreamCloseable chIn = new CharInputStreamReader( fr ) ) {
          IStridReader sr = new StridReader( chIn );
          IDvReader dr = new DvReader( sr );
          // A new map per read means parents from earlier calls are not available; every parent
          // must be in this file.
          IEntityKeeper<IClassInfo> keeper = new ClassInfoKeeper( new StringMap<>() );
          return StridRwUtils.readCollection( dr, "classes", keeper ); //$NON-NLS-1$
        }
      }
    }
    catch( IOException ex ) {
      throw new TsFileIoRtException( ex );
    }
  }

  // parents are put before their children so that reading can resolve them
  private static void putClassInfo( IStringMapEdit<IClassInfo> aClassInfoes, IClassInfo aClassInfo ) {
    TsNullArgumentRtException.checkNulls( aClassInfoes, aClassInfo );
    IClassInfo parentClass = aClassInfo.parentClass();
    // findByKey returns null when the id is absent. The recursion stops at a class with no parent
    // or at a parent already inserted.
    if( parentClass != null && aClassInfoes.findByKey( parentClass.id() ) == null ) {
      putClassInfo( aClassInfoes, parentClass );
    }
    // The class is inserted only after all its missing ancestors, giving the parent-before-child
    // insertion order.
    aClassInfoes.put( aClassInfo.id(), aClassInfo );
  }

}
