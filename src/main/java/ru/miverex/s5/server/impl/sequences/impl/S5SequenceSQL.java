package ru.miverex.s5.server.impl.sequences.impl;

import java.sql.*;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import ru.miverex.s5.common.sequences.*;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemMap;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITemporal;

/**
 * Доступ к таблицам блоков и blob-ов последовательностей (JPA и JDBC). Таблица сущности называется именем ее
 * класса; блок ссылается на blob колонкой <b>blobId</b>.
 */
@SuppressWarnings( "nls" )
final class S5SequenceSQL {

  private S5SequenceSQL() {
  }

  /**
   * Возвращает размеры (количество значений) блоков, пересекающих интервал, упорядоченных по времени.
   *
   * @param aEntityManager {@link EntityManager} менеджер постоянства
   * @param aFactory {@link ISequenceFactory} фабрика последовательностей
   * @param aInfo I описание последовательности
   * @param aInterval {@link IQueryInterval} интервал
   * @param aOffset int номер первого блока
   * @param aLimit int максимальное количество блоков
   * @return {@link List} размеры блоков
   */
  static <I extends ISequenceInfo, E extends I, V extends ITemporal<?>> List<Integer> loadBlockSizes(
      EntityManager aEntityManager, ISequenceFactory<I, E, V> aFactory, I aInfo, IQueryInterval aInterval,
      int aOffset, int aLimit ) {
    TsNullArgumentRtException.checkNulls( aEntityManager, aFactory, aInfo, aInterval );
    ISequenceImplementation<I, E, V> impl = aFactory.implementation( aInfo );
    String block = impl.block().getSimpleName();
    String sql = aInfo.isSync() ? "SELECT (b.endTime - b.startTime) DIV ?4 + 1 FROM " + block
        + " b" : "SELECT LENGTH(o.blobTimestamps) DIV 8 FROM " + block + " b JOIN " + impl.blob().getSimpleName()
            + " o ON o.id = b.blobId";
    Query query = aEntityManager.createNativeQuery( sql + " WHERE b.infoId = ?1 AND b.startTime <= ?2 AND b.endTime >= ?3"
        + " ORDER BY b.startTime" );
    query.setParameter( 1, aInfo.id() ).setParameter( 2, Long.valueOf( aInterval.endTime() ) )
        .setParameter( 3, Long.valueOf( aInterval.startTime() ) );
    if( aInfo.isSync() ) {
      query.setParameter( 4, Long.valueOf( aInfo.syncDataDelta() ) );
    }
    List<Integer> retValue = new ArrayList<>();
    for( Object size : query.setFirstResult( aOffset ).setMaxResults( aLimit ).getResultList() ) {
      retValue.add( Integer.valueOf( ((Number)size).intValue() ) );
    }
    return retValue;
  }

  /**
   * Загружает (JPA) блоки, пересекающие интервал, упорядоченные по времени.
   *
   * @param aEntityManager {@link EntityManager} менеджер постоянства
   * @param aFactory {@link ISequenceFactory} фабрика последовательностей
   * @param aInfo I описание последовательности
   * @param aInterval {@link IQueryInterval} интервал
   * @param aOffset int номер первого блока
   * @param aLimit int максимальное количество блоков
   * @return {@link List} изменяемый список блоков
   */
  @SuppressWarnings( "unchecked" )
  static <I extends ISequenceInfo, E extends I, V extends ITemporal<?>> List<ISequenceBlock<V>> loadBlocks(
      EntityManager aEntityManager, ISequenceFactory<I, E, V> aFactory, I aInfo, IQueryInterval aInterval,
      int aOffset, int aLimit ) {
    TsNullArgumentRtException.checkNulls( aEntityManager, aFactory, aInfo, aInterval );
    String entity = aEntityManager.getMetamodel().entity( aFactory.implementation( aInfo ).block() ).getName();
    Query query = aEntityManager.createQuery( "SELECT b FROM " + entity
        + " b WHERE b.infoId = :infoId AND b.startTime <= :endTime AND b.endTime >= :startTime ORDER BY b.startTime" );
    query.setParameter( "infoId", aInfo.id() ).setParameter( "endTime", Long.valueOf( aInterval.endTime() ) )
        .setParameter( "startTime", Long.valueOf( aInterval.startTime() ) );
    List<ISequenceBlock<V>> retValue =
        new ArrayList<>( query.setFirstResult( aOffset ).setMaxResults( aLimit ).getResultList() );
    for( ISequenceBlock<V> block : retValue ) {
      ((S5SequenceBlock<I, E, V, ?, ?>)block).setInfo( (E)aInfo );
    }
    return retValue;
  }

  /**
   * Читает (JDBC) блоки последовательностей на интервале. Для открытого начала (конца) интервала читается также блок
   * с последним значением до начала (первым значением после конца).
   *
   * @param aConnection {@link Connection} соединение с СУБД
   * @param aFactory {@link ISequenceFactory} фабрика последовательностей
   * @param aImplementation {@link ISequenceImplementation} реализация блоков всех описаний
   * @param aInfoes {@link IList} описания последовательностей
   * @param aInterval {@link IQueryInterval} интервал
   * @return {@link IMap} блоки по идентификаторам описаний, в порядке описаний
   */
  @SuppressWarnings( "unchecked" )
  static <I extends ISequenceInfo, E extends I, V extends ITemporal<?>> IMap<Long, IList<ISequenceBlock<V>>> readBlocks(
      Connection aConnection, ISequenceFactory<I, E, V> aFactory, ISequenceImplementation<I, E, V> aImplementation,
      IList<E> aInfoes, IQueryInterval aInterval ) {
    TsNullArgumentRtException.checkNulls( aConnection, aFactory, aImplementation, aInfoes, aInterval );
    IMapEdit<Long, IList<ISequenceBlock<V>>> retValue = new ElemMap<>();
    IMapEdit<Long, E> infoes = new ElemMap<>();
    for( E info : aInfoes ) {
      retValue.put( info.id(), new ElemArrayList<>() );
      infoes.put( info.id(), info );
    }
    String block = aImplementation.block().getSimpleName();
    String low = aInterval.type().isStartOpen() ? "COALESCE((SELECT MAX(x.startTime) FROM " + block
        + " x WHERE x.infoId = b.infoId AND x.startTime <= ?), ?)" : "?";
    String high = aInterval.type().isEndOpen() ? "COALESCE((SELECT MIN(x.endTime) FROM " + block
        + " x WHERE x.infoId = b.infoId AND x.endTime >= ?), ?)" : "?";
    String sql = "SELECT b.*, o.* FROM " + block + " b JOIN " + aImplementation.blob().getSimpleName()
        + " o ON o.id = b.blobId WHERE b.infoId IN (" + marks( aInfoes.size() ) + ") AND b.endTime >= " + low
        + " AND b.startTime <= " + high + " ORDER BY b.infoId, b.startTime";
    try( PreparedStatement st = aConnection.prepareStatement( sql ) ) {
      int param = 1;
      for( E info : aInfoes ) {
        st.setLong( param++, info.id().longValue() );
      }
      for( int i = aInterval.type().isStartOpen() ? 2 : 1; i > 0; i-- ) {
        st.setLong( param++, aInterval.startTime() );
      }
      for( int i = aInterval.type().isEndOpen() ? 2 : 1; i > 0; i-- ) {
        st.setLong( param++, aInterval.endTime() );
      }
      try( ResultSet rs = st.executeQuery() ) {
        while( rs.next() ) {
          Long infoId = Long.valueOf( rs.getLong( "infoId" ) );
          S5SequenceBlock<I, E, V, ?, ?> b =
              (S5SequenceBlock<I, E, V, ?, ?>)aFactory.createBlock( aImplementation.block(), rs );
          b.setInfo( infoes.getByKey( infoId ) );
          ((IListEdit<ISequenceBlock<V>>)retValue.getByKey( infoId )).add( b );
        }
      }
    }
    catch( SQLException e ) {
      throw new TsInternalErrorRtException( e );
    }
    return retValue;
  }

  /**
   * Возвращает для каждого описания время начала первого блока, завершающегося не раньше указанного времени.
   *
   * @param aEntityManager {@link EntityManager} менеджер постоянства
   * @param aFactory {@link ISequenceFactory} фабрика последовательностей
   * @param aInfo I описание последовательности
   * @param aTime long время
   * @return long время или {@link Long#MAX_VALUE}, если такого блока нет
   */
  static <I extends ISequenceInfo, E extends I, V extends ITemporal<?>> long findStartTime(
      EntityManager aEntityManager, ISequenceFactory<I, E, V> aFactory, I aInfo, long aTime ) {
    Object t = aEntityManager.createNativeQuery( "SELECT MIN(b.startTime) FROM "
        + aFactory.implementation( aInfo ).block().getSimpleName() + " b WHERE b.infoId = ?1 AND b.endTime >= ?2" )
        .setParameter( 1, aInfo.id() ).setParameter( 2, Long.valueOf( aTime ) ).getSingleResult();
    return t != null ? ((Number)t).longValue() : Long.MAX_VALUE;
  }

  /**
   * Возвращает время последнего значения последовательности.
   *
   * @param aEntityManager {@link EntityManager} менеджер постоянства
   * @param aFactory {@link ISequenceFactory} фабрика последовательностей
   * @param aInfo I описание последовательности
   * @return {@link Long} время или null, если значений нет
   */
  static <I extends ISequenceInfo, E extends I, V extends ITemporal<?>> Long findEndTime(
      EntityManager aEntityManager, ISequenceFactory<I, E, V> aFactory, I aInfo ) {
    Object t = aEntityManager.createNativeQuery( "SELECT MAX(b.endTime) FROM "
        + aFactory.implementation( aInfo ).block().getSimpleName() + " b WHERE b.infoId = ?1" )
        .setParameter( 1, aInfo.id() ).getSingleResult();
    return t != null ? Long.valueOf( ((Number)t).longValue() ) : null;
  }

  /**
   * Удаляет все блоки и blob-ы последовательности.
   *
   * @param aEntityManager {@link EntityManager} менеджер постоянства
   * @param aFactory {@link ISequenceFactory} фабрика последовательностей
   * @param aInfo I описание последовательности
   * @return int количество удаленных блоков
   */
  static <I extends ISequenceInfo, E extends I, V extends ITemporal<?>> int removeBlocks(
      EntityManager aEntityManager, ISequenceFactory<I, E, V> aFactory, I aInfo ) {
    ISequenceImplementation<I, E, V> impl = aFactory.implementation( aInfo );
    String block = impl.block().getSimpleName();
    List<?> blobIds = aEntityManager.createNativeQuery( "SELECT b.blobId FROM " + block + " b WHERE b.infoId = ?1" )
        .setParameter( 1, aInfo.id() ).getResultList();
    int retValue = aEntityManager.createNativeQuery( "DELETE FROM " + block + " WHERE infoId = ?1" )
        .setParameter( 1, aInfo.id() ).executeUpdate();
    for( Object blobId : blobIds ) {
      aEntityManager.createNativeQuery( "DELETE FROM " + impl.blob().getSimpleName() + " WHERE id = ?1" )
          .setParameter( 1, blobId ).executeUpdate();
    }
    return retValue;
  }

  private static String marks( int aCount ) {
    StringBuilder sb = new StringBuilder( aCount > 0 ? "?" : "NULL" );
    for( int index = 1; index < aCount; index++ ) {
      sb.append( ",?" );
    }
    return sb.toString();
  }
}
