package ru.miverex.s5.server.services.prefs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Lob;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.tslib.datavalue.avtree.IAvTree;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;

/**
 * JPA сущность хранения данных узла настроек.
 *
 */
@MappedSuperclass
@Inheritance(strategy = InheritanceType.TABLE_PER_CLASS)
abstract class S5PrefsNodeEntity implements Serializable {

  private static final long serialVersionUID = 157157L;

  private static final int INITIAL_OUTPUT_STREAM_SIZE = 512;

  /**
   * Размер сериализованных данных, свыше которого данные архивируются.
   */
  private static final int ZIP_SIZE_MIN = 4096;

  /**
   * Имя внешнего ключа от столбца {@link #userId()} к таблице пользователей.
   */
  public static final String FK_USERID_TO_USER = "S5PrefsNodeEntity_userId_to_S5UserEntity_fk";

  @Id
  @GeneratedValue( strategy = GenerationType.AUTO )
  @Column( insertable = true, updatable = false, nullable = false, unique = true )
  private Long id;

  /**
   * Идентификатор узла, уникален в пределах идентификатора пользователя.
   */
  @Column( insertable = true, updatable = false, nullable = false )
  private String nodeId;

  /**
   * Бинарные данные узла.
   * <p>
   * Механизм [де]сериализации описан в {@link #getNodeTree()} и {@link #setNodeTree(IAvTree)}.
   */
  @Column( insertable = true, updatable = true, nullable = false, unique = false, length = Integer.MAX_VALUE )
  @Lob
  private byte[] data;

  /**
   * Размер сериализованных (неархивированных) данных узла, задаётся в {@link #setNodeTree(IAvTree)}.
   */
  @Column( insertable = true, updatable = true, nullable = false, unique = false )
  private Integer size;

  /**
   * Размер архивированных данных.
   * <p>
   * Целесообразно архивировать данные при достижении определённого порога, см. {@link #setNodeTree(IAvTree)},
   * иначе поле содержит null.
   */
  @Column( insertable = true, updatable = true, nullable = true, unique = false )
  private Integer zip;

  /**
   * Содержимое узла настроек, не персистентно.
   */
  @Transient
  private IAvTree tree;

  /**
   * Конструктор JPA.
   */
  protected S5PrefsNodeEntity() {
    // nop
  }

  /**
   * Возвращает первичный ключ сущности.
   *
   * @return Long - первичный ключ сущности
   */
  Long id() {
    return id;
  }

  /**
   * Возвращает идентификатор узла.
   *
   * @return String - идентификатор узла
   */
  String nodeId() {
    return nodeId;
  }

  /**
   * Задаёт идентификатор узла.
   *
   * @param aId String - идентификатор узла
   */
  void setNodeId( String aId ) {
    StridUtils.checkValidIdPath( aId );
    TsNullArgumentRtException.checkNull( aId );
    nodeId = aId;
  }

  /**
   * Возвращает содержимое данного узла.
   * <p>
   * Дерево десериализуется (при необходимости с деархивированием) при первом обращении и далее хранится в кеше.
   *
   * @return {@link IAvTree} - содержимое данного узла
   * @throws TsInternalErrorRtException ошибки десериализации
   * @see #serialize(IAvTree)
   * @see #deserialize(byte[])
   */
  IAvTree getNodeTree() {
    if( tree == null ) {
      byte[] inputData = data;
      if( zip != null ) {
        inputData = unzip( data );
      }
      tree = deserialize( inputData );
    }
    return tree;
  }

  /**
   * Задаёт содержимое данного узла.
   * <p>
   * Дерево сериализуется, а при размере данных более {@link #ZIP_SIZE_MIN} данные архивируются.
   *
   * @param aNodeTree {@link IAvTree} - новое содержимое данного узла
   * @see #serialize(IAvTree)
   * @see #deserialize(byte[])
   */
  void setNodeTree( IAvTree aNodeTree ) {
    TsNullArgumentRtException.checkNull( aNodeTree );
    tree = aNodeTree;
    byte[] inputData = serialize( aNodeTree );
    data = inputData;
    size = Integer.valueOf( inputData.length );
    zip = null;
    if( size.intValue() > ZIP_SIZE_MIN ) {
      inputData = zip( inputData );
      zip = inputData.length;
      data = inputData;
    }
  }

  /**
   * Возвращает размер данных.
   *
   * @return Integer - размер данных
   */
  Integer size() {
    return size;
  }

  /**
   * Возвращает размер архивированных данных или null, если данные не архивированы.
   *
   * @return Integer - размер архивированных данных или null
   */
  Integer zipOrNull() {
    return zip;
  }

  /**
   * Возвращает идентификатор пользователя данного узла.
   *
   * @return long - идентификатор пользователя данного узла
   */
  long userId() {
    return Long.MIN_VALUE;
  }

  // ------------------------------------------------------------------------------------
  // Object
  //

  @Override
  public String toString() {
    return String.format( "%s [id=%s, size=%d, zip=%d]", getClass().getSimpleName(), nodeId, size, zip ); //$NON-NLS-1$
  }

  @Override
  public int hashCode() {
    return nodeId.hashCode();
  }

  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    if( !(aObj instanceof S5PrefsNodeEntity) ) {
      return false;
    }
    S5PrefsNodeEntity other = (S5PrefsNodeEntity)aObj;
    if( id == null ? other.id() != null : !id.equals( other.id() ) ) {
      return false;
    }
    if( !nodeId.equals( other.nodeId() ) ) {
      return false;
    }
    return true;
  }

  // ------------------------------------------------------------------------------------
  // Utils 
  //

  /**
   * Сжимает поданные байты и возвращает результат.
   *
   * @param aData byte[] - массив байтов для сжатия
   * @return byte[] - сжатые байты
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsInternalErrorRtException ошибки сжатия
   */
  private byte[] zip( byte[] aData ) {
    TsNullArgumentRtException.checkNull( aData );
    try {
      try( ByteArrayOutputStream baos = new ByteArrayOutputStream( INITIAL_OUTPUT_STREAM_SIZE ) ) {
        try( GZIPOutputStream zos = new GZIPOutputStream( baos ) ) {
          zos.write( aData );
          zos.finish();
          zos.flush();
          byte[] zipedBytes = baos.toByteArray();
          return zipedBytes;
        }
      }
    }
    catch( Throwable e ) {
      throw new TsInternalErrorRtException( "Неожиданная ошибка архивирования узла %s. Причина: %s",
          this, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Деархивирует поданные байты и возвращает результат.
   *
   * @param aData byte[] - массив байтов для деархивирования
   * @return byte[] - деархивированные байты
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsInternalErrorRtException ошибки деархивирования
   */
  private byte[] unzip( byte[] aData ) {
    TsNullArgumentRtException.checkNull( aData );
    try {
      try( ByteArrayInputStream bais = new ByteArrayInputStream( aData ) ) {
        try( GZIPInputStream zis = new GZIPInputStream( bais ) ) {
          try( ByteArrayOutputStream baos = new ByteArrayOutputStream( INITIAL_OUTPUT_STREAM_SIZE ) ) {
            int b;
            byte[] unzipedBytes;
            while( (b = zis.read()) >= 0 ) {
              baos.write( b );
            }
            zis.available();
            unzipedBytes = baos.toByteArray();
            return unzipedBytes;
          }
        }
      }
    }
    catch( Throwable e ) {
      throw new TsInternalErrorRtException( "Неожиданная ошибка деархивирования узла %s. Причина: %s",
          this, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Сериализует поданный объект и возвращает результат.
   *
   * @param aTree {@link IAvTree} - дерево для сериализации
   * @return byte[] -сериализованные байты
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsInternalErrorRtException ошибки сериализации
   */
  private byte[] serialize( IAvTree aTree ) {
    TsNullArgumentRtException.checkNull( aTree );
    try( ByteArrayOutputStream baos = new ByteArrayOutputStream( INITIAL_OUTPUT_STREAM_SIZE ) ) {
      try( ObjectOutputStream oos = new ObjectOutputStream( baos ) ) {
        oos.writeObject( aTree );
        oos.flush();
        byte[] bytes = baos.toByteArray();
        return bytes;
      }
    }
    catch( Throwable e ) {
      throw new TsInternalErrorRtException( "Неожиданная ошибка сериализации узла %s. Причина: %s",
          this, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Десериализует поданные байты и возвращает результат.
   *
   * @param aValues byte[] - десериализуемые байты
   * @return {@link IAvTree} - итоговое дерево
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsInternalErrorRtException ошибки десериализации
   */
  private IAvTree deserialize( byte[] aValues ) {
    TsNullArgumentRtException.checkNull( aValues );
    try( ByteArrayInputStream bais = new ByteArrayInputStream( aValues ) ) {
      try( ObjectInputStream ois = new ObjectInputStream( bais ) ) {
        IAvTree tree = (IAvTree)ois.readObject();
        return tree;
      }
    }
    catch( Throwable e ) {
      throw new TsInternalErrorRtException( "Неожиданная ошибка десериализации узла %s. Причина: %s",
          this, IS5CommonResources.cause( e ) );
    }
  }

}
