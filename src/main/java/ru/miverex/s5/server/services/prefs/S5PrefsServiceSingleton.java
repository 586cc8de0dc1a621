/*
 * Stores and reads preference nodes through JPA, keeping system nodes and per-user nodes in
 * separate entity tables: a user id of Long.MIN_VALUE selects the system table, and any other
 * value selects the user table filtered by userId. Reads run under a shared read lock with
 * SUPPORTS transactions, while saves and deletes are MANDATORY and so must be called inside an
 * existing transaction. getNode returns a detached entity, and changes to it reach the database
 * only when it is passed to saveSystemNode or saveUserNode, which merge it. The singleton starts
 * eagerly after S5InitialSingleton and has no setup or teardown of its own.
 */
package ru.miverex.s5.server.services.prefs;

import java.util.List;

import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.DependsOn;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import ru.miverex.s5.server.impl.singletons.IS5SingletonApi;
import ru.miverex.s5.server.impl.singletons.S5ServiceSingletonBase;
import ru.miverex.s5.server.services.srvmsgs.IS5ServerMessageServiceSingleton;
import ru.miverex.s5.server.services.users.S5UserEntity;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;

/**
 * Реализация сервиса управления пользовательскими настройками
 *
 */
@Startup
@Singleton
@LocalBean
@DependsOn( "S5InitialSingleton" )
@TransactionManagement( TransactionManagementType.CONTAINER )
@TransactionAttribute( TransactionAttributeType.SUPPORTS )
@ConcurrencyManagement( ConcurrencyManagementType.CONTAINER )
@Lock( LockType.READ )
public class S5PrefsServiceSingleton
    extends S5ServiceSingletonBase
    implements IS5PrefsServiceSingleton {

  /**
   * Container-managed persistence context used by every query, merge and bulk delete below.
   */
  @PersistenceContext
  private EntityManager entityManager;

  @EJB
  private IS5ServerMessageServiceSingleton messageServiceSingleton;

  /**
   * Конструктор
   */
  public S5PrefsServiceSingleton() {
    super( "s5.service.PrefsService" ); //$NON-NLS-1$
  }

  /**
   * Nothing to prepare, since every method works directly through entityManager.
   */
  @Override
  protected void doInit( final IS5SingletonApi aSingletonApi ) {
  }

  @Override
  protected void doClose() {
  }

  @Override
  public IStringList listNodeIds( final long aUserId ) {
    // Long.MIN_VALUE - идентификатор системных настроек
    boolean system = aUserId == Long.MIN_VALUE;
    // The system branch has no filter and returns every system node id; the user branch returns
    // only that user's ids, or an empty list when there are none.
    String sql = system //
        ? String.format( "SELECT node.nodeId FROM S5SystemPrefsNodeEntity node " ) //$NON-NLS-1$
        : String.format( "SELECT node.nodeId FROM S5UserPrefsNodeEntity node WHERE node.userId = %d", aUserId ); //$NON-NLS-1$
    TypedQuery<String> query = entityManager.createQuery( sql, String.class );
    List<String> entities = query.getResultList();
    return new StringArrayList( entities );
  }

  @Override
  public boolean hasNode( final long aUserId, final String aNodeId ) {
    // Rejects a node id that is not a valid id path before it is formatted into the query text.
    StridUtils.checkValidIdPath( aNodeId );
    boolean system = aUserId == Long.MIN_VALUE;
    Long nodeId = Long.valueOf( aUserId );
    String sql = system //
        ? String.format( "SELECT node.nodeId FROM S5SystemPrefsNodeEntity node WHERE node.nodeId = '%s'", aNodeId ) //$NON-NLS-1$
        : String.format( "SELECT node.nodeId FROM S5UserPrefsNodeEntity node WHERE node.userId = %d AND node.nodeId = '%s'", nodeId, //$NON-NLS-1$
            aNodeId );
    TypedQuery<String> query = entityManager.createQuery( sql, String.class );
    List<String> entities = query.getResultList();
    // Any matching row means the node exists; under the unique constraints at most one row is
    // expected.
    if( entities.size() > 0 ) {
      return true;
    }
    return false;
  }

  @Override
  public S5PrefsNodeEntity getNode( final long aUserId, final String aNodeId ) {
    StridUtils.checkValidIdPath( aNodeId );
    boolean system = aUserId == Long.MIN_VALUE;
    // The result class must match the entity named in the query, so it switches on the same system
    // flag.
    Class<?> nodeType = system ? S5SystemPrefsNodeEntity.class : S5UserPrefsNodeEntity.class;
    Long nodeId = Long.valueOf( aUserId );
    String sql = system //
        ? String.format( "SELECT node FROM S5SystemPrefsNodeEntity node WHERE node.nodeId = '%s'", aNodeId ) //$NON-NLS-1$
        : String.format( "SELECT node FROM S5UserPrefsNodeEntity node WHERE node.userId = %d AND node.nodeId = '%s'", nodeId, //$NON-NLS-1$
            aNodeId );
    TypedQuery<?> query = entityManager.createQuery( sql, nodeType );
    List<?> entities = query.getResultList();
    // A missing node is an error here rather than a null; callers can check with hasNode first.
    if( entities.size() == 0 ) {
      throw new TsIllegalArgumentRtException( "Настройки %s не найдены. userId = %d", aNodeId, Long.valueOf( aUserId ) ); //$NON-NLS-1$
    }
    S5PrefsNodeEntity node = (S5PrefsNodeEntity)entities.get( 0 );
    // Detached so that the caller's edits are not flushed automatically; they are persisted only
    // through a save method.
    entityManager.detach( node );
    return node;
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  public S5SystemPrefsNodeEntity saveSystemNode( final S5SystemPrefsNodeEntity aNode ) {
    TsNullArgumentRtException.checkNull( aNode );
    // merge returns the managed instance, while the argument itself stays detached.
    return entityManager.merge( aNode );
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  public S5UserPrefsNodeEntity saveUserNode( final S5UserPrefsNodeEntity aNode ) {
    TsNullArgumentRtException.checkNull( aNode );
    // The userId column is read-only in the entity (insertable and updatable are false), so the
    // foreign key is written through the user reference, built here from the node's own userId
    // before merging.
    aNode.setUser( S5UserEntity.createForeignKey( aNode.userId() ) );
    return entityManager.merge( aNode );
  }

  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  @Override
  public boolean removeNode( final S5PrefsNodeEntity aNode ) {
    TsNullArgumentRtException.checkNull( aNode );
    String id = aNode.nodeId();
    Long userId = aNode.userId();
    boolean system = userId.longValue() == Long.MIN_VALUE;
    String sql = system //
        ? "DELETE FROM S5SystemPrefsNodeEntity node WHERE node.nodeId = :nodeId" //$NON-NLS-1$
        : String.format( "DELETE FROM S5UserPrefsNodeEntity node WHERE node.userId = %d AND node.nodeId = :nodeId", userId ); //$NON-NLS-1$
    Query query = entityManager.createQuery( sql );
    query.setParameter( "nodeId", id ); //$NON-NLS-1$
    // A bulk JPQL delete runs straight against the database and does not evict entities already
    // loaded in the persistence context; true means at least one row was removed.
    if( query.executeUpdate() > 0 ) {
      return true;
    }
    return false;
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  public int removeUserNodes( final long aUserId ) {
    Long userId = Long.valueOf( aUserId );
    // Deletes every node of the given user in one statement and returns the number of rows
    // removed, which is 0 when the user has none.
    String sql = String.format( "DELETE FROM S5UserPrefsNodeEntity node WHERE node.userId = %d", userId ); //$NON-NLS-1$
    Query query = entityManager.createQuery( sql );
    return query.executeUpdate();
  }

}
