package ru.miverex.s5.common.keepers;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.currdata.IRtDataInfo;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.keepers.DataTypeKeeper;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridHardConstants;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;

/**
 * Хранитель сведений о данном.
 *
 */
public abstract class AbstractRtDataInfoKeeper<I extends IRtDataInfo>
    extends AbstractEntityKeeper<I> {

  /**
   * Optional. When it is unset, doWrite leaves class and name empty, and doRead keeps the stored
   * objId unchanged.
   */
  private IObjectService objectService;

  /**
   * Конструктор для наследников.
   */
  protected AbstractRtDataInfoKeeper() {
    super( false, null );
  }

  /**
   * Проверка наличия службы объектов.
   *
   * @return true - служба объектов установлена; false - служба объектов не установлена
   */
  public boolean hasObjectService() {
    return objectService != null ? true : false;
  }

  /**
   * Возвращает службу объектов.
   * <p>
   * В случае не установленной службы порождает исключение.
   *
   * @return IObjectService - служба объектов
   * @throws TsIllegalStateRtException служба объектов не установлена
   */
  public IObjectService objectService() {
    if( objectService == null ) {
      throw new TsIllegalStateRtException( "Служба объектов не установлена." );
    }
    return objectService;
  }

  /**
   * Установка службы объектов.
   *
   * @param aService IObjectService - служба объектов
   * @throws TsNullArgumentRtException служба объектов = null
   */
  public void setObjectService( IObjectService aService ) {
    TsNullArgumentRtException.checkNull( aService );
    objectService = aService;
  }

  @Override
  protected void doWrite( IDvWriter aDw, I aEntity ) {
    IStridWriter sw = aDw.stridWriter();

    sw.writeAsIs( "\n# -------------------------------------------" );

    String className = IStridHardConstants.EMPTY_STRING;
    String strid = IStridHardConstants.EMPTY_STRING;
    long objId = aEntity.cod().objId();
    // find may return null for an unknown id. Class and name then stay empty, and only objId
    // identifies the object in the text. Example: objId 42 with no service is written as an empty
    // class, an empty name and 42.
    IBsObject obj = hasObjectService() ? objectService().find( objId ) : null;
    if( obj != null ) {
      className = obj.classId();
      strid = obj.strid();
    }

    sw.writeAsIs( "\n\n# Класс объекта (может быть пустым если указан objId):\n" );
    sw.writeQuotedString( className );
    sw.writeSeparatorChar();

    sw.writeAsIs( "\n\n# Имя объекта (может быть пустое если указан objId):\n" );
    sw.writeQuotedString( strid );
    sw.writeSeparatorChar();

    sw.writeAsIs( "\n\n# Идентификатор объекта (игнорируется если указан класс и имя объекта):\n" );
    sw.writeLong( objId );
    sw.writeSeparatorChar();

    sw.writeAsIs( "\n\n# Идентификатор данного:\n" );
    sw.writeQuotedString( aEntity.cod().dataId() );
    sw.writeSeparatorChar();

    sw.writeAsIs( "\n\n# Тип данного (атомарный тип, ограничения):\n" );
    DataTypeKeeper.KEEPER.write( aDw, aEntity.dataType() );

    sw.writeEol();
  }

  @Override
  protected I doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();

    // Fields are read in the order doWrite writes them: class, name, objId, data id, type. Values
    // are trimmed, so a name made only of blanks counts as empty.
    String className = sr.readQuotedString().trim();
    sr.ensureSeparatorChar();

    String objName = sr.readQuotedString().trim();
    sr.ensureSeparatorChar();

    long objId = sr.readLong();
    sr.ensureSeparatorChar();

    String dataId = sr.readQuotedString().trim();
    sr.ensureSeparatorChar();

    // All fields, the type included, are consumed before the object lookup, so the subclass doRead
    // starts reading right after the type.
    IDataType type = DataTypeKeeper.KEEPER.read( aDr );

    // Class and name replace the stored objId only when both are non-empty and the object service
    // is set. Otherwise objId is used as read.
    IBsObject obj = null;
    if( hasObjectService() && !IStridHardConstants.EMPTY_STRING.equals( className )
        && !IStridHardConstants.EMPTY_STRING.equals( objName ) ) {
      obj = objectService().get( className, objName );
      objId = obj.objId();
    }

    return doRead( aDr, new Cod( objId, dataId ), type );
  }

  /**
   * Возвращает прочитанное описание данного.
   *
   * @param aDr {@link IDvReader} - чтение данных (ридер)
   * @param aCod {@link Cod} - идентификатор данного (его комбинация)
   * @param aType {@link IDataType} - тип данного (с ограничениями)
   * @return &lt;I&gt; - описание данного
   */
  protected abstract I doRead( IDvReader aDr, Cod aCod, IDataType aType );

}
