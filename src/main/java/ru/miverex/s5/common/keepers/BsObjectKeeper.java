/*
 * Turns business objects into text and back as a map of attribute values, writing one entry per
 * attribute of the object's class. The class service is used on write to list the class's
 * attributes and on read to look up the class by id. The static methods wrap a collection named
 * "objects" in UTF-8 file streams and build a new keeper for each call. Reading takes objId and
 * classId from the map and treats strid as optional.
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

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.sysdescr.IClassService;
import ru.miverex.s5.common.sysdescr.IAttrInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.services.objs.S5ObjectFactory;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.impl.DvReader;
import ru.miverex.tslib.datavalue.impl.DvWriter;
import ru.miverex.tslib.datavalue.keepers.AtomicValueKeeper;
import ru.miverex.tslib.error.TsFileIoRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.CharInputStreamReader;
import ru.miverex.tslib.strids.rw.CharOutputStreamWriter;
import ru.miverex.tslib.strids.rw.ICharInputStreamCloseable;
import ru.miverex.tslib.strids.rw.ICharOutputStream;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridReader;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.strids.rw.StridWriter;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.misc.StringUtils;

public class BsObjectKeeper
    extends AbstractEntityKeeper<IBsObject> {

  /**
   * The same charset is used for writing and reading, so files written here decode correctly when
   * read back.
   */
  private static final String DEFAULT_CHARSET = "UTF-8"; //$NON-NLS-1$

  /**
   * On write it supplies the attribute list for the object's class; on read it turns the stored
   * classId back into class info.
   */
  private final IClassService classService;

  public BsObjectKeeper( IClassService aClassService ) {
    super( false, IBsObject.NULL );
    classService = aClassService;
  }

  @Override
  protected void doWrite( IDvWriter aDw, IBsObject aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    String classId = aEntity.classId();

    // The keys come from the class description, not from the object, so the map holds exactly the
    // attributes the class info lists. doRead expects objId and classId among them.
    IStringMapEdit<IAtomicValue> attrs = new StringMap<>();
    IClassInfo classInfo = classService.getClassInfo( classId );
    for( IAttrInfo attrInfo : classInfo.allAttrInfoes() ) {
      String attrId = attrInfo.id();
      attrs.put( attrId, aEntity.attrValue( attrId ) );
    }
    StridRwUtils.writeStringMap( aDw, "obj", attrs, AtomicValueKeeper.KEEPER, true ); //$NON-NLS-1$
    // Each object ends with a line break after its map.
    sw.writeEol();
  }

  @Override
  protected IBsObject doRead( IDvReader aDr ) {
    IStringMapEdit<IAtomicValue> attrs = new StringMap<>();
    StridRwUtils.readStringMap( aDr, "obj", AtomicValueKeeper.KEEPER, attrs ); //$NON-NLS-1$

    // objId and classId must be present in the map read, because they are dereferenced directly.
    Long objId = attrs.get( "objId" ).asLong(); //$NON-NLS-1$
    String classId = attrs.get( "classId" ).asString(); //$NON-NLS-1$

    IAtomicValue stridAv = attrs.get( "strid" ); //$NON-NLS-1$
    // An unassigned strid becomes the empty string rather than its unassigned value.
    String strid = stridAv.isAssigned() ? stridAv.asString() : StringUtils.EMPTY_STRING;
    // The whole map, including objId, classId and strid, is handed to the factory along with the
    // resolved class info.
    return S5ObjectFactory.create( objId, classService.getClassInfo( classId ), strid, attrs );
  }

  public static void writeToFile( File aFile, IClassService aClassService, IList<IBsObject> aObjs )
      throws IOException {
    TsNullArgumentRtException.checkNulls( aFile, aClassService, aObjs );
    try( FileOutputStream fileStream = new FileOutputStream( aFile ) ) {
      // Closing the inner writer first flushes the encoder's buffered text before the file stream
      // closes.
      try( Writer fw = new OutputStreamWriter( fileStream, DEFAULT_CHARSET ) ) {
        ICharOutputStream chOut = new CharOutputStreamWriter( fw );
        IStridWriter sw = new StridWriter( chOut );
        IDvWriter dw = new DvWriter( sw );
        IEntityKeeper<IBsObject> keeper = new BsObjectKeeper( aClassService );
        // The collection name must match the one readFromFile expects.
        StridRwUtils.writeCollection( dw, "objects", aObjs, keeper ); //$NON-NLS-1$
      }
    }
  }

  /**
   * Unlike writeToFile, I/O failures here, including a missing file, surface as the unchecked
   * TsFileIoRtException.
   */
  public static IList<IBsObject> readFromFile( File aFile, IClassService aClassService ) {
    TsNullArgumentRtException.checkNulls( aFile, aClassService );
    try( FileInputStream fileStream = new FileInputStream( aFile ) ) {
      try( Reader fr = new InputStreamReader( fileStream, DEFAULT_CHARSET ) ) {
        try( ICharInputStreamCloseable chIn = new CharInputStreamReader( fr ) ) {
          IStridReader sr = new StridReader( chIn );
          IDvReader dr = new DvReader( sr );
          IEntityKeeper<IBsObject> keeper = new BsObjectKeeper( aClassService );
          // The list is fully built before the return, and the resources are then closed in
          // reverse order.
          return StridRwUtils.readCollection( dr, "objects", keeper ); //$NON-NLS-1$
        }
      }
    }
    catch( IOException ex ) {
      throw new TsFileIoRtException( ex );
    }
  }
}
