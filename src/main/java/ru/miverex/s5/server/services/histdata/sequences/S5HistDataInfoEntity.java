package ru.miverex.s5.server.services.histdata.sequences;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;
import javax.persistence.Transient;

import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfoEdit;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceInfoEntity;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.plexy.EPlexyKind;
import ru.miverex.tslib.datavalue.plexy.IPlexyType;
import ru.miverex.tslib.datavalue.plexy.impl.PlexyValueUtils;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Собственно информация об исторической последовательности объекта.
 */
@Entity
@Table(
        indexes = { @Index( name = "lookupIndex", columnList = "objId, dataId", unique = true ) }
)

public class S5HistDataInfoEntity
    extends S5SequenceInfoEntity
    implements IHistDataInfoEdit {

  private static final long serialVersionUID = 157157L;

  /**
   * Cod-идентификатор данного как композитный ключ (OBJ_ID + DATA_ID)
   */
  @Transient
  private transient Cod cod;

  /**
   * Необходим для JPA. В прикладном коде использовать нельзя
   */
  protected S5HistDataInfoEntity() {
    // nop
  }

  /**
   * Конструктор.
   *
   * @param aObjId long - идентификатор объекта измеряемого подсистемой
   */
  S5HistDataInfoEntity( final long aObjId ) {
    super( aObjId );
  }

  /**
   * Конструктор.
   *
   * @param aId    long - идентификатор запиcи информации об исторических данных
   * @param aObjId long - идентификатор объекта измеряемого подсистемой
   */

  S5HistDataInfoEntity( final long aId, final long aObjId ) {
    super( aId, aObjId );
  }

  // ------------------------------------------------------------------------------------
  // Переопределенные методы
  //
  @Override
  public Cod cod() {
    // The cached key is transient and never stored, so it is rebuilt from objId and dataId on
    // first call after construction, loading or a dataId change.
    if( cod == null ) {
      cod = new Cod( objId(), dataId() );
    }
    return cod;
  }

  @Override
  public IDataType dataType() {
    return type().dataType();
  }

  @Override
  public void setCod( final Cod aCod ) {
    TsNullArgumentRtException.checkNull( aCod );
    // Only the data part may change: a key for another object is rejected instead of moving this
    // record.
    if( aCod.objId() != objId() ) {
      throw new TsIllegalArgumentRtException(
          "Cod-идентификатор %s не может быть использован для объекта objId = %d",
          aCod, Long.valueOf( objId() ) );
    }
    setDataId( aCod.dataId() );
    // Set after setDataId, because setDataId clears the cached key; swapping these lines would
    // discard the given instance.
    cod = aCod;
  }

  @Override
  public void setDataType( final IDataType aDataType ) {
    TsNullArgumentRtException.checkNull( aDataType );
    // Wrapping as a single value lets the type pass the kind check in setType.
    setType( PlexyValueUtils.ptSingleValue( aDataType ) );
  }

  @Override
  public void setDataId( final String aName ) {
    super.setDataId( aName );
    cod = null; // новое данное - новый cod
  }

  @Override
  public void setType( final IPlexyType aType ) {
    TsNullArgumentRtException.checkNull( aType );
    // Исторические значения могут быть только одиночными
    if( aType.kind() != EPlexyKind.SINGLE_VALUE ) {
      throw new TsIllegalArgumentRtException(
          "Недопустимый тип данных для исторических значений %s. Разрешены только одиночные значения IDataValue",
          aType );
    }
    super.setType( aType );
  }

  /**
   * Создает сущность, содержащую только идентификатор, для использования в качестве внешнего ключа.
   *
   * @param aId Long - идентификатор записи
   * @return {@link S5HistDataInfoEntity} сущность-ключ
   */
  public static S5HistDataInfoEntity createForeignKey( final Long aId ) {
    // Only the id is set; the instance just refers to an existing row, and its other fields keep
    // defaults.
    S5HistDataInfoEntity key = new S5HistDataInfoEntity();
    key.setId( aId );
    return key;
  }
}
