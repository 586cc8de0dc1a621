/*
 * Keeps the class hierarchy as S5ClassEntity rows through JPA, makes sure the root class
 * "S5Object" exists at startup, and answers lookups and ancestry queries over it. Creating,
 * editing and deleting a class all follow the same path inside the caller's transaction: validate
 * the id, reject member ids the parent already has, run the registered IS5ClassInterceptor
 * "before" hooks, change the entity, run the "after" hooks, flush, and optionally queue an
 * S5ServerMsgClassOperation. Flushing inside the try blocks turns database constraint violations
 * into library exceptions. The interceptor list and the externally controlled id list are shared
 * state, changed only in WRITE-locked methods while the class default is a READ lock.
 */
package ru.miverex.s5.server.services.sysdescr;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.ejb.AccessTimeout;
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
import javax.interceptor.Interceptors;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceException;
import javax.persistence.TypedQuery;

import org.hibernate.exception.ConstraintViolationException;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.services.sysdescr.S5ServerMsgClassOperation;
import ru.miverex.s5.common.sysdescr.IAttrInfo;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.common.sysdescr.ICmdInfo;
import ru.miverex.s5.common.sysdescr.IDataInfo;
import ru.miverex.s5.common.sysdescr.IEventInfo;
import ru.miverex.s5.common.sysdescr.ILinkInfo;
import ru.miverex.s5.server.impl.singletons.IS5SingletonApi;
import ru.miverex.s5.server.impl.singletons.S5ServiceSingletonBase;
import ru.miverex.s5.server.services.links.IS5LinkServiceSingleton;
import ru.miverex.s5.server.services.srvmsgs.IS5ServerMessageServiceSingleton;
import ru.miverex.s5.utils.S5Utils;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsItemAlreadyExistsRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.logs.ELogSeverity;
import ru.miverex.tslib.utils.misc.ECrudOperation;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Сервис синглтон системы S5.
 *
 */
@Singleton
@LocalBean
@Startup
@DependsOn("S5InitialSingleton")
@TransactionManagement(TransactionManagementType.CONTAINER)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@ConcurrencyManagement(ConcurrencyManagementType.CONTAINER)
@AccessTimeout(value = 10000, unit = TimeUnit.MILLISECONDS)
@Lock(LockType.READ)
@SuppressWarnings("nls")
public class S5ClassServiceSingleton
    extends S5ServiceSingletonBase
    implements IS5ClassServiceSingleton {

  /**
   * Used for every read and write of classes, so lookups also see entities persisted earlier in
   * the same persistence context.
   */
  @PersistenceContext
  private EntityManager entityManager;

  /**
   * Receives one class-operation message per affected class, sent only when the caller passes
   * aSendEvent and after the flush succeeded.
   */
  @EJB
  private IS5ServerMessageServiceSingleton messageServiceSingleton;

  /**
   * editClass passes it the detached pre-edit class and the caller's new description.
   */
  @EJB
  private IS5LinkServiceSingleton linkService;

  /**
   * Hooks called in registration order around each create, edit and delete. It is changed only
   * under the WRITE lock, so iteration under the class-wide READ lock never sees a concurrent
   * change.
   */
  private final IListEdit<IS5ClassInterceptor> interceptors = new ElemArrayList<>();

  /**
   * Ids marked as externally controlled. Entries are only ever added here, never removed, and
   * marking a class also covers all of its subclasses, see isClassAsExternallyControlled.
   */
  private final IStringListEdit classesAsExternallyControlled = new StringArrayList();

  /**
   * Root entity cached by doInit, so root() needs no query. It is null until doInit has run.
   */
  private S5ClassEntity rootClassInfo;

  /**
   * Sole constructor.
   */
  public S5ClassServiceSingleton() {
    super( "s5.service.ClassService" );
  }

  /**
   * Runs inside an existing transaction. It reuses a stored root class if there is one and
   * otherwise persists a new one, so repeated starts never create a second root.
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  protected void doInit( final IS5SingletonApi aSingletonApi ) {
    rootClassInfo = (S5ClassEntity)findClassInfo( "S5Object" );
    if( rootClassInfo == null ) {
      rootClassInfo = createRootClass();
      // Throws an internal error if the freshly persisted root still can't be found.
      TsInternalErrorRtException.checkNull( rootClassInfo );
      logger().log( ELogSeverity.INFO, "Создание базового класса системы: '%s'", "S5Object" );
    }
  }

  @Override
  protected void doClose() {
    // nop
  }
  // ------------------------------------------------------------------------------------
  // ISysdescrService
  //

  @Override
  public IClassInfo root() {
    return rootClassInfo;
  }

  @Override
  public IStridablesList<IClassInfo> listAllClasses() {
    // The results of the named query are copied into a new StridablesList, so callers get a list
    // separate from the query result.
    TypedQuery<S5ClassEntity> query = entityManager.createNamedQuery( "get", S5ClassEntity.class );
    List<S5ClassEntity> entities = query.getResultList();

    IStridablesListEdit<IClassInfo> retValue = new StridablesList<>();
    for( S5ClassEntity entity : entities ) {
      retValue.add( entity );
    }
    return retValue;
  }

  @Override
  public IClassInfo findClassInfo( final String aClassId ) {
    TsNullArgumentRtException.checkNull( aClassId );
    // A primary-key lookup that yields null for an unknown id instead of throwing; getClassInfo
    // adds the throwing variant.
    return entityManager.find( S5ClassEntity.class, aClassId );
  }

  @Override
  public IClassInfo getClassInfo( final String aClassId ) {
    IClassInfo classInfo = findClassInfo( aClassId );
    TsItemNotFoundRtException.checkNull( classInfo, "Не могу найти класс '%s'.", aClassId );
    return classInfo;
  }

  /**
   * Unknown ids are skipped silently and a class found twice is added once, in first-seen order.
   * For example ids ["A","X","A"] with X missing give [A].
   */
  @Override
  public IList<IClassInfo> getClassInfoes( final IStringList aClassIds ) {
    TsNullArgumentRtException.checkNull( aClassIds );

    IListEdit<IClassInfo> retValue = new ElemArrayList<>( aClassIds.size() );
    for( String classId : aClassIds ) {
      IClassInfo classInfo = findClassInfo( classId );
      if( classInfo != null ) {
        if( !retValue.hasElem( classInfo ) ) {
          retValue.add( classInfo );
        }
      }
    }
    return retValue;
  }

  /**
   * True when the parent is a strict ancestor or the two ids are equal. Because isAncestor runs
   * first and throws for unknown classes, two equal but unknown ids throw instead of returning
   * true.
   */
  @Override
  public boolean isDescendant( final String aDescendantClassId, final String aParentClassId ) {
    TsNullArgumentRtException.checkNulls( aParentClassId, aDescendantClassId );

    if( isAncestor( aParentClassId, aDescendantClassId ) ) {
      return true;
    }
    return aParentClassId.equals( aDescendantClassId );
  }

  /**
   * Scans every class, not just a subtree. The parent itself is never returned, and finding it
   * during the scan is what proves that it exists.
   */
  @Override
  public IStridablesList<IClassInfo> descendants( final String aParentClassId, final boolean aOnlyChilds ) {
    TsNullArgumentRtException.checkNulls( aParentClassId );

    IStridablesList<IClassInfo> classInfos = listAllClasses();
    boolean parentFound = false;

    IStridablesListEdit<IClassInfo> retValue = new StridablesList<>();
    for( IClassInfo classInfo : classInfos ) {

      String classId = classInfo.id();
      if( classId.equals( aParentClassId ) ) {
        parentFound = true;
        continue;
      }

      // Classes that hasParent does not report for aParentClassId are dropped before the depth
      // filter is applied.
      boolean hasParent = S5ClassEntity.hasParent( classInfo, aParentClassId );
      if( !hasParent ) {
        continue;
      }

      // Если нужны только потомки первого уровня, то выкидываем деток рекурсивных потомков
      String parentClassId = classInfo.parentId();
      // With aOnlyChilds, a class is kept only if its direct parentId equals the requested parent.
      // For S5Object→A→B→C, descendants("A", true) can hold only B, since C's direct parent is B.
      if( aOnlyChilds && !aParentClassId.equals( parentClassId ) ) {
        continue;
      }

      retValue.add( classInfo );
    }

    // Checked after the loop, so an unknown parent throws, while a known leaf class just yields an
    // empty list.
    TsItemNotFoundRtException.checkFalse( parentFound, "Не могу найти класс '%s'.", aParentClassId );

    return retValue;
  }

  /**
   * The class is resolved first, so an unknown aClassId throws even when the parent exists. On a
   * negative answer the parent is also resolved, so an unknown parent throws rather than returning
   * false.
   */
  @Override
  public boolean isAncestor( final String aParentClassId, final String aClassId ) {
    TsNullArgumentRtException.checkNulls( aParentClassId, aClassId );

    IClassInfo classInfo = getClassInfo( aClassId );
    if( S5ClassEntity.hasParent( classInfo, aParentClassId ) ) {
      return true;
    }

    // Проверка существования родительского класса
    getClassInfo( aParentClassId );

    return false;
  }

  /**
   * Runs only inside the caller's transaction and is routed through S5ClassEditsLockInterceptor,
   * as are editClass and deleteClass.
   */
  @Override
  @Interceptors( S5ClassEditsLockInterceptor.class )
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  public IClassInfo createClass( final IBasicClassInfo aClassInfo, final boolean aSendEvent ) {
    TsNullArgumentRtException.checkNull( aClassInfo );
    String classId = aClassInfo.id();

    S5Utils.checkStrid( classId );

    // A null parentId fails here with a null-argument error from findClassInfo, and an unknown one
    // fails on the next line.
    S5ClassEntity parent = (S5ClassEntity)findClassInfo( aClassInfo.parentId() );
    TsItemNotFoundRtException.checkNull( parent, "Не могу создать класс '%s': не найден родительский класс '%s'.",
        classId, aClassInfo.parentId() );

    // Clashes with inherited member ids are rejected before the interceptors run and before
    // anything is persisted.
    checkDuplicateInfoes( parent, aClassInfo );
    checkBeforeCreateClassInteceptors( interceptors, parent, aClassInfo );

    S5ClassEntity entity = new S5ClassEntity( parent, aClassInfo );
    try {
      entityManager.persist( entity );
      // The after-create hooks see the persisted entity before the flush, so a hook that throws
      // stops this method before the insert is forced and before any message is sent.
      checkAfterCreateClassInteceptors( interceptors, parent, entity );
      // Forces the insert now, so a duplicate primary key shows up as a PersistenceException
      // inside this try instead of at commit.
      entityManager.flush();
      if( aSendEvent ) {
        messageServiceSingleton.sendTransactionMessage( //
            new S5ServerMsgClassOperation( classId, ECrudOperation.ADDED ) );
      }
    }
    catch( PersistenceException e ) {
      // Only a cause whose class is exactly ConstraintViolationException becomes "already exists";
      // any other persistence failure is rethrown unchanged.
      if( e.getCause() != null && e.getCause().getClass().equals( ConstraintViolationException.class ) ) {
        throw new TsItemAlreadyExistsRtException( e, "Не могу создать класс '%s': он уже существует.", classId );
      }
      throw e;
    }

    // Re-reads the class through the persistence context, so the caller gets the managed entity.
    IClassInfo retValue = getClassInfo( classId );
    return retValue;
  }

  @Override
  @Interceptors( S5ClassEditsLockInterceptor.class )
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  public IClassInfo editClass( final IBasicClassInfo aClassInfo, final boolean aSendEvent ) {
    TsNullArgumentRtException.checkNull( aClassInfo );
    String classId = aClassInfo.id();

    S5Utils.checkStrid( classId );

    // Изменяемый класс
    IBasicClassInfo oldClassInfo = getClassInfo( classId );
    // Detaching keeps oldClassInfo at its pre-edit state, so the later merge copies into a
    // separate managed instance and the link service can still compare old with new.
    entityManager.detach( oldClassInfo );

    // Родительский класс
    S5ClassEntity parent = (S5ClassEntity)getClassInfo( aClassInfo.parentId() );

    // Быстрая проверка дубликации
    checkDuplicateInfoes( parent, aClassInfo );

    // Информация о редактируемом классе
    IClassInfo newClassInfo = S5ClassInfoFactory.createClassInfo( parent, aClassInfo );

    // Потомки редактируемого класса
    IStridablesList<IClassInfo> descendants = descendants( classId, false );

    // Проверка редактируемого класса
    checkBeforeUpdateClassInteceptors( interceptors, parent, aClassInfo );
    // Each descendant, grandchildren included, is checked with the new class description passed as
    // its parent.
    int i = 0, count = descendants.size();
    for( ; i < count; i++ ) {
      S5ClassEntity descendant = (S5ClassEntity)descendants.get( i );
      // Проверка
      checkBeforeUpdateClassInteceptors( interceptors, newClassInfo, descendant );
    }

    try {
      // merge returns the managed copy. Reassigning keeps the later cast to S5ClassEntity and
      // resetCache working on the managed entity rather than the factory object.
      newClassInfo = entityManager.merge( newClassInfo );
      entityManager.flush();
    }
    catch( PersistenceException e ) {
      if( e.getCause() != null && e.getCause().getClass().equals( ConstraintViolationException.class ) ) {
        throw new TsItemAlreadyExistsRtException( e, "Не могу создать класс '%s': он уже существует.", classId );
      }
      throw e;
    }

    // Сброс кешируемых значений для обновленного класса
    ((S5ClassEntity)newClassInfo).resetCache();

    // Gets the detached old state and the caller's raw description, not the merged entity.
    linkService.editClass( oldClassInfo, aClassInfo );

    // Проверка редактируемого класса
    checkAfterUpdateClassInteceptors( interceptors, parent, newClassInfo );
    if( aSendEvent ) {
      messageServiceSingleton.sendTransactionMessage( //
          new S5ServerMsgClassOperation( classId, ECrudOperation.CHANGED ) );
    }

    // Проверка потомков редактируемого класса
    i = 0;
    count = descendants.size();
    for( ; i < count; i++ ) {
      S5ClassEntity descendant = (S5ClassEntity)descendants.get( i );

      // Сброс кешируемых значений потомка
      descendant.resetCache();

      // Быстрая проверка дубликации
      checkDuplicateInfoes( newClassInfo, descendant );

      checkAfterUpdateClassInteceptors( interceptors, newClassInfo, descendant );
      if( aSendEvent ) {
        // One CHANGED message per descendant, after the message for the edited class.
        messageServiceSingleton.sendTransactionMessage( //
            new S5ServerMsgClassOperation( descendant.id(), ECrudOperation.CHANGED ) );
      }
    }

    IClassInfo retValue = getClassInfo( classId );
    return retValue;
  }

  @Override
  @Interceptors( S5ClassEditsLockInterceptor.class )
  @TransactionAttribute( TransactionAttributeType.MANDATORY )
  public void deleteClass( final String aClassId, final boolean aSendEvent ) {
    // Validates the id path syntax before the root-class guard, so a malformed id fails first.
    StridUtils.checkValidIdPath( aClassId );

    // checkTrue throws when the condition holds, so deleting "S5Object" is always refused.
    TsIllegalArgumentRtException.checkTrue( aClassId.equals( "S5Object" ),
        "Не могу удалить корневой класс '%s'.", aClassId );

    try {
      // An unknown class throws TsItemNotFoundRtException, which is not a PersistenceException and
      // passes through the catch unchanged.
      S5ClassEntity entity = (S5ClassEntity)getClassInfo( aClassId );
      checkBeforeDeleteClassInteceptors( interceptors, entity );
      entityManager.remove( entity );
      checkAfterDeleteClassInteceptors( interceptors, entity );
      // Forces the delete now, so foreign-key violations from subclasses or objects show up inside
      // this try.
      entityManager.flush();
      if( aSendEvent ) {
        messageServiceSingleton.sendTransactionMessage( //
            new S5ServerMsgClassOperation( aClassId, ECrudOperation.REMOVED ) );
      }
    }
    catch( PersistenceException e ) {
      // Unlike createClass and editClass this uses instanceof, so subclasses of
      // ConstraintViolationException are translated too. handleConstraintViolations always throws,
      // so the rethrow below is reached only for other causes.
      if( e.getCause() instanceof ConstraintViolationException ) {
        handleConstraintViolations( aClassId, (ConstraintViolationException)e.getCause() );
      }
      throw e;
    }

  }

  @Override
  public boolean isClassAsExternallyControlled( final String aClassId ) {
    // Walks from the class up through parentClass() until null. If "A" is marked and B's parent is
    // A, then B counts as externally controlled. An unknown id throws.
    IClassInfo classInfo = getClassInfo( aClassId );
    while( true ) {
      if( classesAsExternallyControlled.hasElem( classInfo.id() ) ) {
        return true;
      }
      classInfo = classInfo.parentClass();
      if( classInfo == null ) {
        break;
      }
    }
    return false;
  }

  @Override
  @Lock( LockType.WRITE )
  public void setClassesAsExternallyControlled( final IStringList aClassIds ) {
    // Appends without removing earlier marks; a repeated id is harmless because lookups use
    // hasElem.
    classesAsExternallyControlled.addAll( aClassIds );
  }

  @Override
  @Lock( LockType.WRITE )
  public void addClassInterceptor( final IS5ClassInterceptor aInterceptor ) {
    // Registering the same interceptor twice has no effect, so each hook runs once per operation.
    if( !interceptors.hasElem( aInterceptor ) ) {
      interceptors.add( aInterceptor );
    }
  }

  @Override
  @Lock( LockType.WRITE )
  public void removeClassInterceptor( final IS5ClassInterceptor aInterceptor ) {
    interceptors.remove( aInterceptor );
  }

  /**
   * This body and the two below do nothing themselves, and isClassEditsLockOwner's body returns
   * false. Each call still passes through S5ClassEditsLockInterceptor.
   */
  @Override
  @Interceptors( S5ClassEditsLockInterceptor.class )
  public void lockClassEdits() {
    // nop
  }

  @Override
  @Interceptors( S5ClassEditsLockInterceptor.class )
  public boolean isClassEditsLockOwner() {
    return false;
  }

  @Override
  @Interceptors( S5ClassEditsLockInterceptor.class )
  public void unlockClassEdits() {
    // nop
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //

  /**
   * Создает корневой класс системы
   *
   * @return - корневой класс системы
   */
  private S5ClassEntity createRootClass() {
    // Called only by doInit. find after persist returns the entity just placed in the persistence
    // context, within the same transaction.
    IClassInfo entity = S5ClassInfoFactory.createRootClassInfo();
    entityManager.persist( entity );
    return (S5ClassEntity)findClassInfo( "S5Object" );
  }

  /**
   * Проверяет имена информации класса на дубликацию.
   *
   * @param aParent - родительский класс
   * @param aBasicClassInfo - редактируемый класс
   */
  private static void checkDuplicateInfoes( final IClassInfo aParent, final IBasicClassInfo aBasicClassInfo ) {
    // Compares the ids the class declares itself with the parent's all…Infoes() maps. It checks
    // attributes, links, data, commands, then events, and throws at the first clash. For example,
    // if the parent has attribute "name" and the class declares "name", it throws naming the
    // attribute, the class and the parent. Clashes among the class's own members are not checked
    // here.
    TsNullArgumentRtException.checkNulls( aParent, aBasicClassInfo );

    String classId = aBasicClassInfo.id();
    String parentId = aParent.id();

    // Итератор по атрибутам
    Iterator<IAttrInfo> attrIterator = aBasicClassInfo.attrInfoes().iterator();
    while( attrIterator.hasNext() ) {
      IAttrInfo attrInfo = attrIterator.next();
      String attrId = attrInfo.id();
      if( aParent.allAttrInfoes().hasKey( attrId ) ) {
        throw new TsItemAlreadyExistsRtException( //
            "Атрибут %s в классе %s определен в родительском классе '%s'.", attrId, classId, parentId //
        );
      }
    }

    // Итератор по связям
    Iterator<ILinkInfo> linkIterator = aBasicClassInfo.linkInfoes().iterator();
    while( linkIterator.hasNext() ) {
      ILinkInfo linkInfo = linkIterator.next();
      String linkId = linkInfo.id();
      if( aParent.allLinkInfoes().hasKey( linkId ) ) {
        throw new TsItemAlreadyExistsRtException( //
            "Связь %s в классе %s определена в родительском классе '%s'.", linkId, classId, parentId //
        );
      }
    }

    // Итератор по данным
    Iterator<IDataInfo> dataIterator = aBasicClassInfo.dataInfoes().iterator();
    while( dataIterator.hasNext() ) {
      IDataInfo dataInfo = dataIterator.next();
      String dataId = dataInfo.id();
      if( aParent.allDataInfoes().hasKey( dataId ) ) {
        throw new TsItemAlreadyExistsRtException( //
            "Данное %s в классе %s определено в родительском классе '%s'.", dataId, classId, parentId //
        );
      }
    }

    // Итератор по командам
    Iterator<ICmdInfo> commandIterator = aBasicClassInfo.cmdInfoes().iterator();
    while( commandIterator.hasNext() ) {
      ICmdInfo commandInfo = commandIterator.next();
      String commandId = commandInfo.id();
      if( aParent.allCmdInfoes().hasKey( commandId ) ) {
        throw new TsItemAlreadyExistsRtException( //
            "Команда %s в классе %s определена в родительском классе '%s'.", commandId, classId, parentId //
        );
      }
    }

    // Итератор по событиям
    Iterator<IEventInfo> eventIterator = aBasicClassInfo.eventInfoes().iterator();
    while( eventIterator.hasNext() ) {
      IEventInfo eventInfo = eventIterator.next();
      String eventId = eventInfo.id();
      if( aParent.allEventInfoes().hasKey( eventId ) ) {
        throw new TsItemAlreadyExistsRtException( //
            "Событие %s в классе %s определено в родительском классе '%s'.", eventId, classId, parentId //
        );
      }
    }

  }

  /**
   * Обработчик для {@link ConstraintViolationException} для {@link #deleteClass}
   *
   * @param aClassId ИД класса
   * @param aException исключение
   */
  private static void handleConstraintViolations( final String aClassId, final ConstraintViolationException aException ) {

    // Reads the nested cause's message to see which constraint failed. Every path of this method
    // throws, so it never returns normally.
    Throwable cause = aException.getCause();
    if( (cause != null) && (cause.getMessage() != null) ) {
      String causeMsg = aException.getCause().getMessage();
      // A one-element sequence makes this a plain substring test for the constraint name.
      if( hasStringSequence( causeMsg, "S5ClassEntity_parentId_to_S5ClassEntity_fk" ) ) {
        throw new TsItemAlreadyExistsRtException( aException, //
            "Не могу удалить класс '%s' имеющий наследников.", aClassId //
        );
      }
      // A class still referenced by objects gets its own message, separate from the subclass case
      // above.
      if( hasStringSequence( causeMsg, "S5ObjectEntity_classId_to_S5ClassEntity_fk" ) ) {
        throw new TsItemAlreadyExistsRtException( aException, //
            "Не могу удалить класс '%s' имеющий объекты.", aClassId //
        );
      }
      // Any other constraint name becomes an illegal-argument error that carries the cause's text.
      throw new TsIllegalArgumentRtException( aException,
          "Невозможно удалить класс [classId: '%s']. Ограничение на удаление: '%s'.", aClassId,
          IS5CommonResources.cause( cause ) );
    }

    // Used when the cause or its message is null, so the text comes from the outer exception
    // instead.
    throw new TsIllegalArgumentRtException( aException,
        "Невозможно удалить класс [classId: '%s']. Ограничение на удаление: '%s'.", aClassId,
        IS5CommonResources.cause( aException ) );
  }

  /**
   * Проверяет наличие последовательности ненулевых строк в строке
   * <p>
   * Последовательность проверяется с первого по последнему вхождение
   * </p>
   *
   * @param aSource String - анализируемая строка
   * @param aSequence String[] - искомая последовательность
   * @return boolean - признак присутствия в aSource в порядке указания искомых строк
   */
  private static boolean hasStringSequence( final String aSource, final String... aSequence ) {
    // Each string is searched from just after the end of the previous match. For "abcXdefY" with
    // ("c","Y"), c is found at 2, the search resumes at 3, and Y is found at 7, so the result is
    // true. With ("Y","c") it resumes at 8, c is not found, and the result is false. An empty
    // sequence returns true.
    TsNullArgumentRtException.checkNulls( aSource, aSequence );

    int fromIndex = 0;

    for( int i = 0; i < aSequence.length; i++ ) {

      String subString = aSequence[i];
      TsNullArgumentRtException.checkNull( subString );

      int foundIndex = aSource.indexOf( subString, fromIndex );
      if( foundIndex < 0 ) {
        return false;
      }

      // Advancing past the whole match means overlapping pieces are not counted twice.
      fromIndex = foundIndex + subString.length();
    }

    return true;
  }

  /**
   * Проверка перед созданием класса
   *
   * @param aInterceptors - список охранников
   * @param aParent - родительский класс
   * @param aClassInfo - параметры нового класса
   */
  private static final void checkBeforeCreateClassInteceptors( final IList<IS5ClassInterceptor> aInterceptors,
      final IClassInfo aParent, final IBasicClassInfo aClassInfo ) {
    // Hooks run in list order. The first one that throws stops the rest and the operation, and the
    // same holds for all five helpers below.
    for( IS5ClassInterceptor interceptor : aInterceptors ) {
      interceptor.beforeCreateClass( aParent, aClassInfo );
    }
  }

  /**
   * Проверка после создания класса
   *
   * @param aInterceptors - список охранников
   * @param aParent - родительский класс
   * @param aClassInfo - внутренняя информация о классе
   */
  private static final void checkAfterCreateClassInteceptors( final IList<IS5ClassInterceptor> aInterceptors,
      final IClassInfo aParent, final IClassInfo aClassInfo ) {
    // Called with the persisted entity before the flush.
    for( IS5ClassInterceptor interceptor : aInterceptors ) {
      interceptor.afterCreateClass( aParent, aClassInfo );
    }
  }

  /**
   * Проверка перед изменением класса
   *
   * @param aInterceptors - список охранников
   * @param aParent - родительский класс
   * @param aClassInfo - параметры класса
   */
  private static final void checkBeforeUpdateClassInteceptors( final IList<IS5ClassInterceptor> aInterceptors,
      final IClassInfo aParent, final IBasicClassInfo aClassInfo ) {
    // Called once for the edited class and again for every descendant.
    for( IS5ClassInterceptor interceptor : aInterceptors ) {
      interceptor.beforeUpdateClass( aParent, aClassInfo );
    }
  }

  /**
   * Проверка после изменением класса
   *
   * @param aInterceptors - список охранников
   * @param aParent - родительский класс
   * @param aClassInfo - внутренняя информация о классе
   */
  private static final void checkAfterUpdateClassInteceptors( final IList<IS5ClassInterceptor> aInterceptors,
      final IClassInfo aParent, final IClassInfo aClassInfo ) {
    // Called after the merge and cache reset, so hooks see the updated entity.
    for( IS5ClassInterceptor interceptor : aInterceptors ) {
      interceptor.afterUpdateClass( aParent, aClassInfo );
    }
  }

  /**
   * Проверка перед удалением класса
   *
   * @param aInterceptors - список охранников
   * @param aClassInfo - внутренняя информация о классе
   */
  private static final void checkBeforeDeleteClassInteceptors( final IList<IS5ClassInterceptor> aInterceptors,
      final IClassInfo aClassInfo ) {
    for( IS5ClassInterceptor interceptor : aInterceptors ) {
      // Called while the entity is still managed, before remove.
      interceptor.beforeDeleteClass( aClassInfo );
    }
  }

  /**
   * Проверка после удалением класса
   *
   * @param aInterceptors - список охранников
   * @param aClassInfo - внутренняя информация о классе
   */
  private static final void checkAfterDeleteClassInteceptors( final IList<IS5ClassInterceptor> aInterceptors,
      final IClassInfo aClassInfo ) {
    for( IS5ClassInterceptor interceptor : aInterceptors ) {
      // Called after remove but before the flush, so foreign-key failures surface only after this
      // hook.
      interceptor.afterDeleteClass( aClassInfo );
    }
  }

}
