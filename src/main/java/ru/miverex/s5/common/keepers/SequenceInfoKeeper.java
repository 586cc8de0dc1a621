/*
 * Writes a sequence description as a commented text record and reads it back in the same field
 * order: id, object class, object name, object id, data id, value type, sync flag, sample
 * interval, block size limit, value size limit and expected daily count. An optional object
 * service links the numeric object id with the object's class and name in both directions.
 * Subclasses supply the concrete editable info through createInfo, which doRead calls once the id
 * and object id are known.
 */
package ru.miverex.s5.common.keepers;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.sequences.ISequenceInfo;
import ru.miverex.s5.common.sequences.ISequenceInfoEdit;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.plexy.impl.PlexyTypeKeeper;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridHardConstants;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;

/**
 * Хранитель информации последовательности {@link ISequenceInfo}.
 *
 * @param <I> - конкретный тип сущности
 */
public abstract class SequenceInfoKeeper<I extends ISequenceInfo>
    extends AbstractEntityKeeper<I> {

  /**
   * Stays null until setObjectService is called; without it the class and name fields are written
   * empty and ignored on read.
   */
  private IObjectService objectService;

  public SequenceInfoKeeper() {
    super( false, null );
  }

  @SuppressWarnings( "javadoc" )
  public boolean hasObjectService() {
    if( objectService != null ) {
      return true;
    }
    return false;
  }

  @SuppressWarnings( "javadoc" )
  public IObjectService objectService() {
    if( objectService == null ) {
      throw new TsIllegalStateRtException( "Служба объектов не установлена." );
    }
    return objectService;
  }

  @SuppressWarnings( "javadoc" )
  public void setObjectService( IObjectService aService ) {
    // Null is rejected, so once set the service can be replaced but not cleared.
    TsNullArgumentRtException.checkNull( aService );
    objectService = aService;
  }

  @Override
  protected void doWrite( IDvWriter aDw, I aEntity ) {
    IStridWriter sw = aDw.stridWriter();

    sw.writeAsIs( "\n# -------------------------------------------" );
    sw.writeAsIs( "\n# Целочисленный идентификатор данного (уникальный в подсистеме хранения):\n" );
    sw.writeLong( aEntity.id() );
    sw.writeSeparatorChar();

    // Атрибуты опорного объекта.
    String className = IStridHardConstants.EMPTY_STRING;
    String objName = IStridHardConstants.EMPTY_STRING;
    long objId = aEntity.objId();
    // If find yields null, both quoted strings stay empty but objId is still written, so the
    // record can still be read back by its numeric object id.
    IBsObject obj = hasObjectService() ? objectService().find( objId ) : null;
    if( obj != null ) {
      className = obj.classId();
      objName = obj.strid();
    }
    // класс объекта
    sw.writeAsIs(
        "\n\n# Класс объекта (может быть пустым если указан objId):\n" );
    sw.writeQuotedString( className );
    sw.writeSeparatorChar();
    // имя объекта
    sw.writeAsIs(
        "\n\n# Имя объекта (может быть пустое если указан objId):\n" );
    sw.writeQuotedString( objName );
    sw.writeSeparatorChar();
    // Идентификатор объекта
    sw.writeAsIs(
        "\n\n# Целочисленный идентификатор объекта для которого формируется данное:\n" );
    sw.writeLong( aEntity.objId() );
    sw.writeSeparatorChar();

    // Строковой идентификатор данного
    sw.writeAsIs( "\n\n# Идентификатор данного:\n" );
    sw.writeQuotedString( aEntity.dataId() );
    sw.writeSeparatorChar();

    // Тип оперируемых данным данных
    sw.writeAsIs( "\n\n# Тип значений данного:\n" );
    PlexyTypeKeeper.KEEPER.write( aDw, aEntity.type() );
    sw.writeSeparatorChar();

    // Признак того, что данное является синхронным
    sw.writeAsIs( "\n\n# Признак того, что данное является синхронным:\n" );
    sw.writeBoolean( aEntity.isSync() );
    sw.writeSeparatorChar();

    // Интервал времени между отсчетами (для синхронного данного)
    sw.writeAsIs( "\n\n# Интервал времени (мсек) между отсчетами (для синхронного данного):\n" );
    // An asynchronous info always writes 0 here; doRead sets the value read as the delta whatever
    // the sync flag.
    sw.writeLong( aEntity.isSync() ? aEntity.syncDataDelta() : 0 );
    sw.writeSeparatorChar();

    // Максимальное количество значений которые может хранить один блок последовательности
    sw.writeAsIs( "\n\n# Максимальное количество значений которые может хранить один блок последовательности:\n" );
    sw.writeInt( aEntity.blockSizeMax() );
    sw.writeSeparatorChar();

    // Максимальный размер(байты) значения блока
    sw.writeAsIs( "\n\n# Максимальный размер(байты) значения блока :\n" );
    sw.writeInt( aEntity.valueSizeMax() );
    sw.writeSeparatorChar();

    // Ожидаемое(предполагаемое) количество значений данного за сутки (для асинхронного данного)
    sw.writeAsIs( "\n\n# Ожидаемое(предполагаемое) количество значений данного за сутки (для асинхронного данного):\n" );
    // The last field has no separator after it; the end of line closes the record instead.
    sw.writeInt( aEntity.expectedValuesCount() );

    aDw.stridWriter().writeEol();
  }

  @Override
  protected I doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();

    long id = sr.readLong();
    sr.ensureSeparatorChar();

    String className = sr.readQuotedString().trim();
    sr.ensureSeparatorChar();

    String objName = sr.readQuotedString().trim();
    sr.ensureSeparatorChar();

    long objId = sr.readLong();
    sr.ensureSeparatorChar();

    IBsObject obj = null;
    // When a service is set and both class and name are non-empty, the object they name wins over
    // the numeric objId just read; e.g. a record with objId 5 whose class and name resolve to
    // object 9 yields an info with objId 9.
    if( hasObjectService() && !IStridHardConstants.EMPTY_STRING.equals( className )
        && !IStridHardConstants.EMPTY_STRING.equals( objName ) ) {
      obj = objectService().get( className, objName );
      objId = obj.objId();
    }

    // createInfo runs before the remaining fields are read because it needs the resolved object
    // id; the later fields are then set on the editable result.
    ISequenceInfoEdit info = createInfo( id, objId );

    info.setDataId( sr.readQuotedString().trim() );
    sr.ensureSeparatorChar();

    info.setType( PlexyTypeKeeper.KEEPER.read( aDr ) );
    sr.ensureSeparatorChar();

    info.setSync( sr.readBoolean() );

    sr.ensureSeparatorChar();
    info.setDataDelta( sr.readLong() );
    sr.ensureSeparatorChar();

    info.setBlockSizeMax( sr.readInt() );
    sr.ensureSeparatorChar();

    info.setValueSizeMax( sr.readInt() );
    sr.ensureSeparatorChar();

    info.setExpectedValuesCount( sr.readInt() );

    // The cast is unchecked, so createInfo is expected to return an object that also implements I.
    return (I)info;
  }

  protected abstract ISequenceInfoEdit createInfo( long aId, long aObjId );

}
