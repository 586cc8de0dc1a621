/*
 * Stores the description of one value sequence as a JPA mapped superclass: the object and data id
 * it belongs to, its value type, its sync interval and its block and value size limits. The type
 * is held twice, as a transient IPlexyType and as its persisted string, and the setters keep the
 * two in step. The sync interval drives the expected value count: a positive interval fixes it at
 * values per day, and only a zero interval lets callers set it directly. Equality rests on objId,
 * dataId and id, while the hash uses id alone; Java serialization drops the object reference and
 * keeps objId.
 */
package ru.miverex.s5.server.impl.sequences.impl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.sequences.ISequenceInfo;
import ru.miverex.s5.common.sequences.ISequenceInfoEdit;
import ru.miverex.s5.server.impl.sequences.IS5SequenceHardConstants;
import ru.miverex.s5.server.services.objs.S5ObjectEntity;
import ru.miverex.tslib.datavalue.plexy.IPlexyType;
import ru.miverex.tslib.datavalue.plexy.impl.PlexyTypeKeeper;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Реализация описания последовательности как сущности JPA.<br>
 */
@MappedSuperclass
public class S5SequenceInfoEntity
    implements ISequenceInfoEdit, Serializable {

  /**
   * Версия для сериализации
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Идентификатор сущности JPA
   */
  @Id
  @GeneratedValue( strategy = GenerationType.AUTO )
  @Column( insertable = true, updatable = false, nullable = false )
  private Long id;

  /**
   * Родительский объект сущности в объектах доступа
   */
  @ManyToOne( targetEntity = S5ObjectEntity.class, optional = false, fetch = FetchType.LAZY )
  @JoinColumn( name = "objId", nullable = false )
  private IBsObject obj;

  /**
   * Идентификатор объекта доступа
   */
  @Column( insertable = false, updatable = false, nullable = false )
  private Long objId;

  /**
   * Идентификатор данных
   */
  @Column( insertable = true, updatable = true, nullable = false, columnDefinition = "varchar(255) character set utf8 collate utf8_bin not null" )
  private String dataId;

  /**
   * Строковое представление типа данных
   */
  @Column( insertable = true, updatable = true, nullable = false )
  private String typeString;

  /**
   * Интервал синхронизации блоков данных последовательности
   */
  @Column( insertable = true, updatable = true, nullable = false )
  private Long syncDataDelta;

  /**
   * Максимальный размер блока
   */
  @Column( insertable = true, updatable = true, nullable = false )
  private Integer blockSizeMax;

  /**
   * Максимальный размер значения
   */
  private Integer valueSizeMax;

  /**
   * Предполагаемое число значений
   */
  @Column( insertable = true, updatable = true, nullable = false )
  private Integer expectedValuesCount;

  /**
   * Тип данных
   */
  @Transient
  private transient IPlexyType type;

  /**
   * Конструктор по умолчанию для JPA
   */
  protected S5SequenceInfoEntity() {
  }

  /**
   * Конструктор.<br>
   *
   * @param aObjId Идентификатор объекта доступа.
   */
  public S5SequenceInfoEntity( long aObjId ) {
    objId = Long.valueOf( aObjId );
    // The objId field is mapped read-only (insertable and updatable false) onto the same column,
    // so the foreign key that is written comes from this obj reference.
    obj = S5ObjectEntity.createForeignKey( objId );

    // Defaults: an empty data id, no type, zero interval (not synchronous), the hard-coded size
    // limits and an expected count of 100.
    dataId = StringUtils.EMPTY_STRING;
    type = IPlexyType.NONE;
    typeString = PlexyTypeKeeper.KEEPER.toStr( type );
    syncDataDelta = Long.valueOf( 0L );
    blockSizeMax = IS5SequenceHardConstants.SEQUENCE_BLOCK_SIZE_MAX_DEFAULT;
    valueSizeMax = IS5SequenceHardConstants.SEQUENCE_VALUE_SIZE_MAX_DEFAULT;
    expectedValuesCount = 100;
  }

  /**
   * Конструктор с заданием идентификатора.
   *
   * @param aId - идентификатор сущности JPA.
   * @param aObjId - идентификатор объекта доступа, к которому принадлежит данное описание.
   */
  public S5SequenceInfoEntity( long aId, long aObjId ) {
    // Applies all the defaults first, then fixes the id, which would otherwise be generated by
    // JPA.
    this( aObjId );
    id = Long.valueOf( aId );
  }

  /**
   * Конструктор с заданием идентификатора.<br>
   *
   * @param aId Long: идентификатор сущности JPA, не null.
   */
  protected S5SequenceInfoEntity( Long aId ) {
    // This constructor sets only the id and leaves every other field null.
    TsNullArgumentRtException.checkNull( aId );
    id = aId;
  }

  @Override
  public Long id() {
    return id;
  }

  @Override
  public long objId() {
    return objId.longValue();
  }

  @Override
  public String dataId() {
    return dataId;
  }

  @Override
  public IPlexyType type() {
    // The type is transient, so after JPA loading or deserialization it is null and is rebuilt
    // from typeString on first access, then cached.
    if( type == null ) {
      type = PlexyTypeKeeper.KEEPER.fromStr( typeString );
    }
    return type;
  }

  @Override
  public boolean isSync() {
    // Only a strictly positive interval counts as synchronous; both zero and negative values mean
    // not synchronous.
    if( syncDataDelta.longValue() > 0 ) {
      return true;
    }
    return false;
  }

  @Override
  public long syncDataDelta() {
    // The interval may be read only for a synchronous sequence; otherwise a state exception is
    // raised.
    TsIllegalStateRtException.checkFalse( isSync() );
    return syncDataDelta.longValue();
  }

  @Override
  public int blockSizeMax() {
    return blockSizeMax.intValue();
  }

  @Override
  public int valueSizeMax() {
    return valueSizeMax.intValue();
  }

  @Override
  public int expectedValuesCount() {
    return expectedValuesCount.intValue();
  }

  @Override
  public void setId( Long aId ) {
    TsNullArgumentRtException.checkNull( aId );
    // An id can be assigned once: giving a different id to an entity that already has one is
    // rejected, while repeating the same id, or a first assignment, passes.
    TsIllegalStateRtException.checkTrue( (id != null) && !id.equals( aId ) );
    id = aId;
  }

  @Override
  public void setDataId( String aDataId ) {
    TsNullArgumentRtException.checkNull( aDataId );
    // The data id must be a valid id path, so an empty string, the constructor default, cannot be
    // set back through here.
    StridUtils.checkValidIdPath( aDataId );

    dataId = aDataId;
  }

  @Override
  public void setType( IPlexyType aType ) {
    TsNullArgumentRtException.checkNull( aType );

    type = aType;
    // Updating the string together with the object keeps the persisted column in step with the
    // cached type.
    typeString = PlexyTypeKeeper.KEEPER.toStr( type );
  }

  @Override
  public void setSync( boolean aSync ) {
    // true keeps the current interval and false resets it to zero, so setSync(true) does not make
    // a sequence synchronous while the interval is still zero.
    syncDataDelta = aSync ? syncDataDelta : Long.valueOf( 0L );
    if( syncDataDelta.longValue() > 0 ) {
      // число значений за сутки (86400000 мсек)
      expectedValuesCount = Integer.valueOf( ((int)(86400000L / syncDataDelta.longValue()) ));
    }
  }

  @Override
  public void setDataDelta( long aSyncDataDelta ) {
    syncDataDelta = Long.valueOf( aSyncDataDelta );
    // For example, an interval of 1000 ms gives 86400000 / 1000 = 86400 expected values; an
    // interval longer than a day gives 0 through integer division.
    if( syncDataDelta.longValue() > 0 ) {
      // число значений за сутки (86400000 мсек)
      expectedValuesCount = Integer.valueOf( ((int)(86400000L / syncDataDelta.longValue()) ));
    }
  }

  @Override
  public void setBlockSizeMax( int aBlockMaxSize ) {
    blockSizeMax = Integer.valueOf( aBlockMaxSize );
  }

  @Override
  public void setValueSizeMax( int aValueSizeMax ) {
    valueSizeMax = Integer.valueOf( aValueSizeMax );
  }

  @Override
  public void setExpectedValuesCount( int aExpectedValuesCount ) {
    // For a positive or negative interval the call is ignored, and a positive interval keeps the
    // count derived from it.
    if( syncDataDelta.longValue() == 0 ) {
      expectedValuesCount = Integer.valueOf( aExpectedValuesCount );
    }
  }

  @Override
  public String toString() {
    return String.format( "%s [id=%d, objId=%d, dataId=%s, syncDataDelta=%d]", getClass().getSimpleName(), //$NON-NLS-1$
        id, objId, dataId, syncDataDelta );
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Every entity without an id hashes to 31, which still agrees with equals, since equal
    // entities have equal ids.
    result = prime * result + (id == null ? 0 : id.hashCode());
    return result;
  }

  @Override
  public boolean equals( final Object aObject ) {
    if( this == aObject ) {
      return true;
    }
    if( aObject == null ) {
      return false;
    }
    if( !(aObject instanceof ISequenceInfo) ) {
      return false;
    }
    final ISequenceInfo other = (ISequenceInfo)aObject;

    // Entities match only when objId, dataId and id all agree, with two null ids counted as equal.
    if( objId.longValue() != other.objId() ) {
      return false;
    }
    if( !dataId.equals( other.dataId() ) ) {
      return false;
    }
    if( (id != null) && !id.equals( other.id() ) ) {
      return false;
    }
    if( id == null ) {
      if( other.id() != null ) {
        return false;
      }
    }

    return true;
  }

  /**
   * При сериализации obj не передается, проставляем - null
   *
   * @param aOut ObjectOutputStream: поток (Output) сериализации
   * @throws IOException - ошибка ввода / вывода
   */
  private void writeObject( ObjectOutputStream aOut ) throws IOException {
    // The reference is cleared on this live instance as well, not just in the stream, so it stays
    // null after writing; objId still carries the link.
    obj = null;
    aOut.defaultWriteObject();
  }

  /**
   * При десериализации obj объект не создаем - null
   *
   * @param aIn ObjectInputStream: поток (Input) десериализации
   * @throws IOException - ошибка ввода / вывода
   * @throws ClassNotFoundException - класс не найден
   */
  private void readObject( ObjectInputStream aIn ) throws IOException, ClassNotFoundException {
    aIn.defaultReadObject();
    // After reading, obj is left null and only objId identifies the owning object.
    obj = null;
  }

}
