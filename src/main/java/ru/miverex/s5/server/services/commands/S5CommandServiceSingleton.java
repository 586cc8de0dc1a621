/*
 * Accepts commands addressed to objects and checks each one against the object's class
 * description. It tracks running commands in an in-memory table, hands each command to the
 * registered executors whose definitions match it, and tells registered tracers about every state
 * change. The public sendCommand validates the command and then goes through the container proxy
 * to the asynchronous sendCommand. That method records the command and moves it to SENT or
 * CANT_EXEC through changeCommandState. Each state change is written, in its own transaction, into
 * the per-object command sequence that the description index finds by class id and object id.
 * Class and object lifecycle hooks add or remove sequence descriptions in a per-transaction copy
 * of that index, which is merged into the live index on commit. A periodic job fails commands that
 * run past the execution timeout, and queryCommands reads stored sequences back in time order.
 */
package ru.miverex.s5.server.services.commands;

import javax.ejb.Asynchronous;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.DependsOn;
import javax.ejb.EJB;
import javax.ejb.EJBTransactionRolledbackException;
import javax.ejb.LocalBean;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.NoSuchEJBException;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.sequences.ISequenceFactory;
import ru.miverex.s5.common.services.commands.CommandUtils;
import ru.miverex.s5.common.services.commands.ECommandState;
import ru.miverex.s5.common.services.commands.ICommand;
import ru.miverex.s5.common.services.commands.ICommandExecutor;
import ru.miverex.s5.common.services.commands.ICommandStateEditor;
import ru.miverex.s5.common.services.commands.ICommandTracer;
import ru.miverex.s5.common.services.commands.ICommandsDef;
import ru.miverex.s5.common.services.commands.ITemporalCommandState;
import ru.miverex.s5.common.services.commands.sequences.ECommandSequenceExtraInfo;
import ru.miverex.s5.common.services.commands.sequences.ICommandSequence;
import ru.miverex.s5.common.services.commands.sequences.ICommandSequenceInfo;
import ru.miverex.s5.common.services.commands.sequences.ICommandSequenceInfoEdit;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.common.sysdescr.ICmdInfo;
import ru.miverex.s5.server.impl.sequences.IS5SequenceHardConstants;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceSeviceSingletonBase;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceUtils;
import ru.miverex.s5.server.impl.singletons.IS5SingletonApi;
import ru.miverex.s5.server.impl.transaction.ETransactionStatus;
import ru.miverex.s5.server.impl.transaction.IS5Transaction;
import ru.miverex.s5.server.impl.transaction.IS5TransactionListener;
import ru.miverex.s5.server.impl.transaction.IS5TransactionSingleton;
import ru.miverex.s5.server.services.commands.sequences.S5CommandSequence;
import ru.miverex.s5.server.services.commands.sequences.S5CommandSequenceInfoEntity;
import ru.miverex.s5.server.services.commands.sequences.S5CommandSequencesUtils;
import ru.miverex.s5.server.services.objs.IS5ObjServiceSingleton;
import ru.miverex.s5.server.services.sysdescr.IS5ClassServiceSingleton;
import ru.miverex.s5.utils.indexes.ILongElemIndexEdit;
import ru.miverex.s5.utils.indexes.impl.BinaryIndexUtils;
import ru.miverex.s5.utils.jobs.S5ServerJobWrapper;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.s5.utils.threads.impl.S5ThreadUtils;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.misc.INamedDataType;
import ru.miverex.tslib.datavalue.validator.IValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnderDevelopmentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemMap;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.logs.ELogSeverity;
import ru.miverex.tslib.utils.time.EQueryIntervalType;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITimedList;
import ru.miverex.tslib.utils.time.ITimedListEdit;
import ru.miverex.tslib.utils.time.QueryInterval;
import ru.miverex.tslib.utils.time.TimedList;

/**
 * Реализация синглетона, обрабатывающего команды
 *
 */
@Startup
@Singleton
@LocalBean
@DependsOn( "S5InitialSingleton" )
@TransactionManagement( TransactionManagementType.CONTAINER )
@TransactionAttribute( TransactionAttributeType.SUPPORTS )
@ConcurrencyManagement( ConcurrencyManagementType.CONTAINER )
@Lock ( LockType.READ )
public class S5CommandServiceSingleton
  extends S5SequenceSeviceSingletonBase<ICommandSequenceInfo, S5CommandSequenceInfoEntity, ICommandSequence, S5Command>
  implements IS5CommandServiceSingleton, IS5TransactionListener {

  // Keeps a running command together with its target object and the class description it was
  // checked against. Later state changes, tracer matching and the sequence lookup then reuse that
  // same class description. The constructor rejects a null in any of the three parts.
  private class S5ExecutingCommand {
    private final IClassInfo classInfo;
    private final IBsObject obj;
    private final S5Command command;

    S5ExecutingCommand ( IClassInfo aClassInfo, IBsObject aObj, S5Command aCommand ) {
      TsNullArgumentRtException.checkNulls( aClassInfo, aObj, aCommand );
      classInfo = aClassInfo;
      obj = aObj;
      command = aCommand;
    }

    IClassInfo classInfo () {
      return classInfo;
    }

    IBsObject obj () {
      return obj;
    }

    S5Command command () {
      return command;
    }
  }

  @EJB
  private IS5ClassServiceSingleton    classServiceSingleton;

  @EJB
  private IS5ObjServiceSingleton      objectServiceSingleton;

  @EJB
  private IS5TransactionSingleton     transactionSingleton;

  // Transaction resource key for the working copy of the description index that lifecycle hooks
  // edit within one transaction.
  private static final String TX_COMMAND_INFOES = "TX_COMMAND_INFOES"; //$NON-NLS-1$
  // Transaction resource key for the snapshot of the live index taken when the working copy was
  // made; changeTransactionStatus passes both to mergeInfoes.
  private static final String TX_COMMAND_INFOES_ORIGIN = "TX_COMMAND_INFOES_ORIGIN"; //$NON-NLS-1$

  // Live description index: class id, then object id, to the sequence description. The field is
  // volatile because a commit replaces the whole reference with a merged map, so readers that take
  // no lock see either the old map or the new one.
  private volatile IStringMapEdit<IMapEdit<Long, ICommandSequenceInfo>> infoesByClasses = new StringMap<>();
  private final Object                                                   infoesLock      = new Object();

  // Executors with the command definitions they registered; reads and writes go under
  // executorsLock, directly or through S5ThreadUtils.threadSafeMap.
  private final IMapEdit<ICommandExecutor, IList<ICommandsDef>>          executors      = new ElemMap<>();
  private final S5Lockable                                               executorsLock  = new S5Lockable();
  // Tracers with their definitions, guarded by tracersLock in the same way; an empty definition
  // list here means the tracer wants every command.
  private final IMapEdit<ICommandTracer, IList<ICommandsDef>>            tracers        = new ElemMap<>();
  private final S5Lockable                                               tracersLock    = new S5Lockable();

  // Running commands by command id, guarded by lock. The asynchronous sendCommand adds an entry.
  // changeCommandState removes it on CANT_EXEC, FAILED or SUCCESS, and doJob removes it when a
  // timeout update throws.
  private final IStringMapEdit<S5ExecutingCommand>                       executing      = new StringMap<>();
  private final S5Lockable                                               lock           = new S5Lockable();

  // Passes the service id to the sequence service base.
  public S5CommandServiceSingleton () {
    super( "s5.service.CommandService" ); //$NON-NLS-1$
  }

  @Override
  protected void doInit ( IS5SingletonApi aSingletonApi ) {
    // The base is initialised first because listInfoes reads the stored descriptions through it.
    // With none stored, tryCreateInfoes builds them from the class descriptions; otherwise they
    // are grouped into the live index.
    super.doInit( aSingletonApi );

    IList<ICommandSequenceInfo> infoes = listInfoes();
    if( infoes.size() <= 0 ) {
      tryCreateInfoes();
    }
    else {
      // Counts descriptions across all classes; for example, three stored descriptions for objects
      // of two classes log "Классов: 2. Описаний: 3".
      int count = 0;
      for( ICommandSequenceInfo info : infoes ) {
        String classId = info.classId();
        IMapEdit<Long, ICommandSequenceInfo> objInfoes = infoesByClasses.findByKey( classId );
        if( objInfoes == null ) {
          objInfoes = new ElemMap<>();
          infoesByClasses.put( classId, objInfoes );
        }
        objInfoes.put( Long.valueOf( info.objId() ), info );
        ++count;
      }
      logger().info( "Завершена загрузка описаний последовательностей команд. Классов: %d. Описаний: %d", //$NON-NLS-1$
          Integer.valueOf( infoesByClasses.ids().size() ), Integer.valueOf( count ) );
    }

    // These lines run both when stored infos were loaded and when they were created.
    setJobsTimeout( IS5CommandHardConstants.COMMAND_JOB_TIMEOUT );
    // Registers this singleton as a server job, so doJob runs the timeout checks and completed
    // reports when the job may stop.
    addJob( new S5ServerJobWrapper( this, true, logger() ) );

  }

  @Override
  protected void doClose () {
    super.doClose();
  }

  // Does the synchronous part: checks arguments, resolves the object and its class, and validates
  // the command id and arguments. It then stamps the command with the current time. The command id
  // is returned before any executor has seen the command and before its first state is recorded.
  @Override
  public String sendCommand ( long aAuthorId, long aObjId, String aCmdId, IStringMap<IAtomicValue> aArgs ) {
    // 3. Проверим аргументы
    TsNullArgumentRtException.checkNulls( aCmdId, aArgs );

    // The command id must be a valid id name before it is looked up among the class's commands.
    StridUtils.checkValidIdName( aCmdId );

    // 4. Получим объект
    IBsObject obj = objectServiceSingleton.get( aObjId );

    // 5. Найдем описание класса объекта
    IClassInfo classInfo = classServiceSingleton.getClassInfo( obj.classId() );
    // 6. Проверим наличие комманды у класса и параметры комманды

    checkCommandArgs( classInfo, aCmdId, aArgs );

    // 7. Составим команду
    long timestamp = System.currentTimeMillis();
    // The timestamp taken here is the command's send time; every later state change of this
    // command is stored under this same time.
    S5Command command = new S5Command( aAuthorId, aObjId, aCmdId, timestamp, aArgs );

    // The call goes through the container proxy so that @Asynchronous applies; a plain call on
    // this would run the delivery in the caller's thread.
    getBusinessObject().sendCommand( classInfo, obj, command );

    return command.id();
  }

  @Override
  @Asynchronous
  public void sendCommand ( IClassInfo aClassInfo, IBsObject aObj, S5Command aCommand ) {
    // 1. Проверим аргументы
    TsNullArgumentRtException.checkNulls( aClassInfo, aObj, aCommand );
    // The id is the key into executing for every later state change of this command.
    String id = aCommand.id();
    // 2. Зарегистрируем данную команду как активную
    // 2.1. Захватим лок для записи
    S5Lockable.tryLockWrite( lock );
    // The command must be in executing before changeCommandState runs, because that method throws
    // for any id it cannot find there.
    try {
      // 2.2. Положим описание запускаемой команды во внутреннюю структуру
      executing.put( id, new S5ExecutingCommand( aClassInfo, aObj, aCommand ) );
    }
    finally {
      // 2.3. Освободим лок
      S5Lockable.unlockWrite( lock );
    }
    // 3. Выберем подходящих исполнителей
    IMap<ICommandExecutor, IList<ICommandsDef>> safes = S5ThreadUtils.threadSafeMap( executors, executorsLock );
    // Keeps only executors whose definitions accept this command for this class; each selected
    // executor maps to a one-element command list.
    IMap<ICommandExecutor, IList<ICommand>> cmdByExecutors = createExecutorCommands( safes, aClassInfo, aCommand );

    // Executors that turn out to be gone are only collected here and unregistered after the loop,
    // so the registry is not changed while the selection is being walked.
    IListEdit<ICommandExecutor> removingExecutors = new ElemArrayList<>( cmdByExecutors.size() );
    // The author object is loaded only for the debug message, so the extra lookup happens only
    // when debug logging is on.
    if( logger().isSeverityOn( ELogSeverity.DEBUG ) ) {
      IBsObject author = objectServiceSingleton.get( aCommand.authorObjId() );
      final String ac = author.classId();
      final String as = author.strid();
      final String cmdId = aCommand.cmdId();
      final String dc = aObj.classId();
      final String ds = aObj.strid();
      final Integer ec = Integer.valueOf( cmdByExecutors.size() );
      logger().debug( "Передача команды %s объекту %s[%s]. Автор команды: %s[%s]. Найденных исполнителей: %d", //$NON-NLS-1$
          cmdId, dc, ds, ac, as, ec );
    }

    ValResList results = new ValResList();

    // 4. Если не найдено ни одного исполнителя, то перейдем к состоянию CANT_EXEC
    if( cmdByExecutors.size() == 0 ) {
      results.add(
          ValidationResult.error( "Для объекта %s не найден исполнитель команды %s", aObj, aCommand ) ); //$NON-NLS-1$
      changeCommandState( id, ECommandState.CANT_EXEC, results );
      return;
    }

    results.add( ValidationResult.info( "Для объекта %s команда %s отправлена исполнителю", aObj, aCommand ) ); //$NON-NLS-1$
    // SENT is recorded before any executor is called. An executor that reports EXCUTING during its
    // call then moves the command on from SENT. The opposite order would make this SENT call
    // throw, because EXCUTING cannot go back to SENT.
    changeCommandState( id, ECommandState.SENT, results );

    // 5. Отошлем команду на все исполнители
    for( ICommandExecutor executor : cmdByExecutors.keys() ) {
      try {
        executor.executeCommand( aCommand );
      }
      catch( NoSuchEJBException e ) {
        // 6. Исполнитель недоступен - отключим его от службы
        removingExecutors.add( executor );
        // NoSuchEJBException means the executor bean no longer exists, so it is dropped from the
        // registry instead of being retried on the next command.
        logger().error( "Исполнитель %s принудительно отключается от службы. Причина: %s", executor.toString(), //$NON-NLS-1$
            IS5CommonResources.cause( e ) );
      }
      catch( EJBTransactionRolledbackException e ) {
        logger().warning(
            "Исполнитель %s отказался обрабатывать команду потому что проводится отмена транзакции. Причина: %s", //$NON-NLS-1$
            executor.toString(), IS5CommonResources.cause( e ) );
      }
      catch( Throwable e ) {
        logger().error( e );
        results.add( ValidationResult.error( e ) );
      }
    }

    // An unregistration failure is logged so that it does not stop the rest of the removals.
    for( ICommandExecutor executor : removingExecutors ) {
      try {
        unregisterExecutor( executor );
      }
      catch( Throwable e ) {
        logger().error( e );
      }
    }
  }

  // Runs the whole update under the write lock: the lookup, the transition check, the state
  // change, the sequence write and the removal. Updates to one command are therefore serialized
  // with each other and with doJob. An id that is not running throws, including a command that
  // already reached a final state.
  @Override
  public void changeCommandState ( String aId, ECommandState aState, IValResList aResults ) {
    // 1. Проверим аргументы
    TsNullArgumentRtException.checkNulls( aId, aState, aResults );

    S5ExecutingCommand executingCommand = null;
    // 2. Найдем команду по ID
    S5Lockable.tryLockWrite( lock );
    try {
      // 2.0. Найти команду в описаниях запускаемых команд
      executingCommand = executing.findByKey( aId );
      if( executingCommand == null ) {
        // 2.1. Если не найдена команда, то бросаем ошибку
        throw new TsIllegalArgumentRtException( "Команда %s в данный момент не выполняется", aId ); //$NON-NLS-1$
      }
      // 2.1.1. Выберем описание команды и описание класса из внутренней структуры
      S5Command command = executingCommand.command();
      IClassInfo classInfo = executingCommand.classInfo();

      // 2.2. Найдем класс, которому принадлежит объект команды
      String classId = classInfo.id();
      if( logger().isSeverityOn( ELogSeverity.DEBUG ) ) {
        IBsObject author = objectServiceSingleton.get( command.authorObjId() );
        final String ac = author.classId();
        final String as = author.strid();
        final String cmdId = command.cmdId();
        IBsObject dest = executingCommand.obj();
        final String dc = dest.classId();
        final String ds = dest.strid();
        logger().debug( "Изменение cостояния[%s] команды %s объекту %s[%s]. Автор команды: %s[%s]", //$NON-NLS-1$
            aState.id(), cmdId, dc, ds, ac, as );
      }

      // 2.3. Проверка на возможность перехода из состояния EXEC в SEND
      if( command.state() != ITemporalCommandState.NULL
          && command.state().state() == ECommandState.EXCUTING && aState == ECommandState.SENT ) {
        throw new TsIllegalArgumentRtException(
            "Команда %s. Состояние EXECUTING не может быть изменено на состояние SEND", command ); //$NON-NLS-1$
      }
      // 2.4. Изменим состояние командны
      command.changeState( aState, aResults );

      long objId = command.objId();
      // Looks up the description in the live index using the class id kept from send time and the
      // command's object id.
      ICommandSequenceInfo info = getCommandSequenceInfo( classId, objId );

      long timestamp = command.timestamp();
      // The interval is the single instant of the command's send time, so each state change writes
      // the same command, in its current state, at the same time point of the object's sequence.
      IQueryInterval interval = new QueryInterval( EQueryIntervalType.CSCE, timestamp, timestamp );
      S5CommandSequence sequence = new S5CommandSequence( (S5CommandSequenceInfoEntity)info, interval );
      sequence.set( new TimedList<>( command ) );

      // Goes through the business object so that writeSequences' REQUIRES_NEW applies: each state
      // change is stored in its own transaction, apart from any transaction of the caller.
      getBusinessObject().writeSequences( new ElemArrayList<>( info ), new ElemArrayList<ICommandSequence>( sequence ) );
      // 2.5. В зависимости от нового состояния убрать или оставить команду в состоянии выполнения.
      // 2.5.1. Если команда прошла в состояние SEND или EXECUTING то оставляем ее в коллекции выполняемых команд
      // 2.5.2. Если команда прошла в состояние SUCCESS, CANT_EXEC или FAIL то удаляем из коллекции выполняемых команд
      switch( aState ) {
        case SENT:
        case EXCUTING:
          // NOOP: Ничего не менять
          break;
        case CANT_EXEC:
        case FAILED:
        case SUCCESS:
          // Final states take the command out of executing, so getActiveCommand no longer finds it
          // and further state changes for it throw.
          executing.remove( aId );
          break;
        default:
          // Thrown for any ECommandState constant that this switch does not list.
          throw new TsNotAllEnumsUsedRtException();
      }
    }
    finally {
      // 2.6. Освободим лок
      S5Lockable.unlockWrite( lock );
    }

    // Tracers are notified after the lock is released, so tracer calls do not hold up other state
    // changes. executingCommand is non-null here because the not-found case threw inside the try.
    fireCommandStateChangedEvents( executingCommand.classInfo(), executingCommand.command() );
  }

  // Each call opens a new container transaction for the write, committed on its own; nulls are
  // rejected before the base write runs.
  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRES_NEW )
  @Lock ( LockType.READ )
  public void writeSequences ( IList<ICommandSequenceInfo> aInfoes, IList<ICommandSequence> aSequences ) {
    TsNullArgumentRtException.checkNulls( aInfoes, aSequences );

    super.writeSequences( aInfoes, aSequences );
  }

  // Returns ICommand.NULL for an unknown id and for a command that has already reached CANT_EXEC,
  // FAILED or SUCCESS.
  @Override
  public ICommand getActiveCommand ( String aId ) {
    TsNullArgumentRtException.checkNull( aId );

    S5Lockable.tryLockRead( lock );
    try {
      S5ExecutingCommand executingCommand = executing.findByKey( aId );
      return executingCommand != null ? executingCommand.command() : ICommand.NULL;
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @Override
  public IList<ICommand> listActiveCommands ( IList<ICommandsDef> aCommandsDef ) {
    TsNullArgumentRtException.checkNull( aCommandsDef );

    S5Lockable.tryLockRead( lock );
    try {
      IListEdit<ICommand> retValue = new ElemArrayList<>( executing.size() );
      for( S5ExecutingCommand executingCommand : executing ) {
        // Выберем описание команды и описание класса из внутренней структуры
        IClassInfo classInfo = executingCommand.classInfo();
        S5Command command = executingCommand.command();
        if( aCommandsDef.size() > 0 ) {
          if( !CommandUtils.canExecuteOrTrack( aCommandsDef, classInfo, command ) ) {
            continue;
          }
        }
        retValue.add( command );
      }
      return retValue;
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  // Registering an executor that is already known replaces its definitions and logs the old and
  // new ones at debug level. The service itself is returned as the state editor, so the executor
  // reports progress through changeCommandState.
  @Override
  public ICommandStateEditor registerExecutor ( ICommandExecutor aExecutor, IList<ICommandsDef> aCommandsDef ) {
    S5Lockable.tryLockWrite( executorsLock );
    try {
      TsNullArgumentRtException.checkNulls( aExecutor, aCommandsDef );

      IList<ICommandsDef> current = executors.findByKey( aExecutor );
      if( current != null && logger().isSeverityOn( ELogSeverity.DEBUG ) ) {
        logger().debug( "ДЕрегистрация исполнителя команд:\n%s", cmdDefsToString( current ) ); //$NON-NLS-1$
      }

      executors.put( aExecutor, aCommandsDef );

      if( logger().isSeverityOn( ELogSeverity.DEBUG ) ) {
        logger().debug( "Регистрация исполнителя команд:\n%s", cmdDefsToString( aCommandsDef ) ); //$NON-NLS-1$
      }
      return this;
    }
    finally {
      S5Lockable.unlockWrite( executorsLock );
    }
  }

  // Removing an executor that is not registered does nothing beyond the null check.
  @Override
  public void unregisterExecutor ( ICommandExecutor aExecutor ) {
    S5Lockable.tryLockWrite( executorsLock );
    try {
      TsNullArgumentRtException.checkNull( aExecutor );

      IList<ICommandsDef> removed = executors.remove( aExecutor );
      if( removed != null && logger().isSeverityOn( ELogSeverity.DEBUG ) ) {
        logger().debug( "ДЕрегистрация исполнителя команд:\n%s", cmdDefsToString( removed ) ); //$NON-NLS-1$
      }
    }
    finally {
      S5Lockable.unlockWrite( executorsLock );
    }
  }

  // Concatenates the definitions of all registered executors in map order; identical definitions
  // from different executors all appear.
  @Override
  public IList<ICommandsDef> listExecutorCommandsDefs () {
    IList<IList<ICommandsDef>> allCmdDefsList = S5ThreadUtils.threadSafeMap( executors, executorsLock ).values();
    IListEdit<ICommandsDef> retValue = new ElemArrayList<>();
    for( IList<ICommandsDef> cmdDefsList : allCmdDefsList ) {
      retValue.addAll( cmdDefsList );
    }
    return retValue;
  }

  // Registering the same tracer again replaces its definitions; no logging is done for tracers.
  @Override
  public void registerTracer ( ICommandTracer aTracer, IList<ICommandsDef> aCommandsDef ) {
    S5Lockable.tryLockWrite( tracersLock );
    try {
      TsNullArgumentRtException.checkNulls( aTracer, aCommandsDef );

      tracers.put( aTracer, aCommandsDef );
    }
    finally {
      S5Lockable.unlockWrite( tracersLock );
    }
  }

  @Override
  public void unregisterTracer ( ICommandTracer aTracer ) {
    S5Lockable.tryLockWrite( tracersLock );
    try {
      TsNullArgumentRtException.checkNull( aTracer );

      tracers.remove( aTracer );
    }
    finally {
      S5Lockable.unlockWrite( tracersLock );
    }
  }

  @Override
  public IList<ICommandsDef> listTracerCommandsDefs () {
    IList<IList<ICommandsDef>> allCmdDefsList = S5ThreadUtils.threadSafeMap( tracers, tracersLock ).values();
    IListEdit<ICommandsDef> retValue = new ElemArrayList<>();
    for( IList<ICommandsDef> cmdDefsList : allCmdDefsList ) {
      retValue.addAll( cmdDefsList );
    }
    return retValue;
  }

  // Reads the command sequences of the given class and its descendants over the interval. It keeps
  // the given objects (all of them when the list is empty) and the given command ids (all of them
  // when the list is empty), and returns the commands ordered by timestamp.
  @Override
  public ITimedList<ICommand> queryCommands ( IQueryInterval aInterval, ILongList aObjIds, String aClassId,
      IStringList aCmdIds ) {
    // 1. Проверить аргументы
    TsNullArgumentRtException.checkNulls( aInterval, aObjIds, aCmdIds );
    // aClassId is checked as an id path here, after the null checks, since it is not part of
    // checkNulls.
    StridUtils.checkValidIdPath( aClassId );

    // Gathers descriptions from the live index, not from a transaction copy, so descriptions added
    // in an uncommitted transaction are not queried.
    IMap<Long, ICommandSequenceInfo> sequenceInfoes = getCommandSequenceInfoes( aClassId );
    if( sequenceInfoes.size() == 0 ) {
      return new TimedList<>();
    }

    // 2. Определить описания последовательностей для чтения
    // 2.1. Если список target пуст, то читаем по всем объектам
    // 2.2. Иначе - только по переданным тагетам
    IMapEdit<Long, ICommandSequenceInfo> queryInfoes = new ElemMap<>();
    // For an empty object list every description is taken; the loop below then has nothing to add.
    if( aObjIds.size() == 0 ) {
      queryInfoes.putAll( sequenceInfoes );
    }
    for( long objId : aObjIds ) {
      Long objIdL = Long.valueOf( objId );

      ICommandSequenceInfo info = sequenceInfoes.findByKey( objIdL );
      // An object id with no description in this class or its descendants is skipped with a
      // warning; the find call only tells a missing object apart from one that exists but is not
      // covered.
      if( info == null ) {
        IBsObject unknownObj = objectServiceSingleton.find( objId );
        if( unknownObj == null ) {
          logger().warning(
              "Пользователь запросил команды объектов класса %s и указал не существующий объект %d", //$NON-NLS-1$
              aClassId, Long.valueOf( objId ) );
          continue;
        }
        logger().warning(
            "Пользователь запросил команды объектов класса %s и указал объект другого класса: %s", aClassId, //$NON-NLS-1$
            unknownObj );
        continue;
      }
      queryInfoes.put( objIdL, info );
    }

    if( queryInfoes.values().size() == 0 ) {
      return new TimedList<>();
    }

    // 3. Прочитать требуемые последовательности
    IList<ICommandSequence> sequences = readSequences( queryInfoes.values(), aInterval );

    // 4. Объединить в один список команды, отсортированные по времени
    // 4.1. Выясним общее число команд, содержащихся в последовательностях
    int count = 0;
    // Counts the stored values so the index arrays can be sized once; for example, sequences
    // holding 3 and 5 values give arrays of length 8. Command-id filtering can leave some of the
    // slots unused.
    for( int index = 0, n = sequences.size(); index < n; ++index ) {
      count += S5SequenceUtils.getValuesCount( sequences.get( index ) );
    }
    boolean allCmds = aCmdIds.size() == 0;
    // 4.2. Создадим сортированный список для команд
    ILongElemIndexEdit<ICommand> sortedEvents = BinaryIndexUtils.createLongElemIndex( new long[count], new ICommand[count] );
    // 4.3. Заполним сортированный список командами из последовательностей
    for( int index = 0, seqCount = sequences.size(); index < seqCount; ++index ) {
      ICommandSequence sequence = sequences.get( index );

      // Empty sequences are skipped because positioning needs the start time of the first block.
      if( sequence.blockCount() == 0 ) {
        continue;
      }
      // Moving to the start of the first block makes hasNext and nextValue walk every value of the
      // sequence.
      sequence.setCurrTime( sequence.block( 0 ).startTime() );

      while( sequence.hasNext() ) {
        ICommand command = sequence.nextValue();
        if( !allCmds ) {
          if( !aCmdIds.hasElem( command.cmdId() ) ) {
            continue;
          }
        }
        sortedEvents.add( command.timestamp(), command );
      }
    }
    // 5. Преобразуем сортированный набор событий в список
    ITimedListEdit<ICommand> retValue = new TimedList<>();
    // Only the first watermark entries are filled; the rest of the pre-sized arrays stays empty
    // when filtering dropped commands.
    for( int index = 0; index < sortedEvents.watermark(); ++index ) {
      ICommand command = sortedEvents.value( index );
      retValue.add( command );
    }
    return retValue;
  }

  @Override
  public ITimedList<ICommand> queryCommands ( IQueryInterval aInterval, IPolyFilterParams aSelectionCriteria ) {
    // Filter-based queries are not supported and always throw.
    throw new TsUnderDevelopmentRtException();
  }

  // There is nothing to check before commit; the index is only merged afterwards, in
  // changeTransactionStatus.
  @Override
  public void checkCommitResources ( IS5Transaction aTransaction ) {
    // NOOP
  }

  // This merges the changes made to the transaction's copy of the info index into the live index
  // only on COMMITED, so changes committed meanwhile by other transactions are kept. After any
  // other outcome, the live index keeps its contents and the copy is dropped.
  @Override
  public void changeTransactionStatus ( IS5Transaction aTransaction ) {
    if( aTransaction.getStatus() != ETransactionStatus.COMMITED ) {
      return;
    }

    // Both resources were stored together by transactionInfoes, so when the working copy is
    // present its origin snapshot is too.
    IStringMapEdit<IMapEdit<Long, ICommandSequenceInfo>> infoes =
        (IStringMapEdit<IMapEdit<Long, ICommandSequenceInfo>>)aTransaction.findResource( TX_COMMAND_INFOES );
    IStringMap<IMapEdit<Long, ICommandSequenceInfo>> origin =
        (IStringMap<IMapEdit<Long, ICommandSequenceInfo>>)aTransaction.findResource( TX_COMMAND_INFOES_ORIGIN );
    if( infoes != null ) {
      synchronized( infoesLock ) {
        // The merge and the swap of the live reference happen under infoesLock, so two committing
        // transactions never merge against the same base.
        infoesByClasses = mergeInfoes( infoesByClasses, origin, infoes );
      }
    }
  }

  @Override
  public boolean completed () {
    // Reports the job as finished only once the singleton is closing or closed.
    if( !isClosing() && !isClosed() ) {
      return false;
    }
    return true;
  }

  // Runs under the write lock so that no command is sent or changed while timed-out commands are
  // collected and failed.
  @Override
  public void doJob () {
    S5Lockable.tryLockWrite( lock );
    try {
      // 10. Если список выполняемых командпуст, то нечего делать
      if( executing.size() == 0 ) {
        return;
      }
      // 11. Захватим текущее время
      long currTime = System.currentTimeMillis();
      // 12. Составим перечень команд, чьи выполнения надо приостановить
      IListEdit<S5Command> commands = new ElemArrayList<>( executing.size() );
      for( S5ExecutingCommand executingCommand : executing ) {
        S5Command command = executingCommand.command();
        // 13. Если время, прошедшее с момента старта команды, не превышает 3 минуты, то пропустим такую команду
        if( currTime - command.timestamp() < IS5CommandHardConstants.COMMAND_EXECUTE_TIMEOUT ) {
          continue;
        }
        // Commands are collected first and failed afterwards because changeCommandState removes
        // entries from executing, which would change the table during the scan.
        commands.add( command );
      }
      // A failure for one command is logged, that command is removed from executing, and the
      // remaining timeouts in this run still proceed.
      for( S5Command command : commands ) {
        try {
          // 14. Сбросим состояние команды, чье выполнение вышло за 3-минутный лимит
          ValResList results = new ValResList();
          results.add( ValidationResult.error( "Выполнение команды %s завершено по таймауту", command ) ); //$NON-NLS-1$
          changeCommandState( command.id(), ECommandState.FAILED, results );
        }
        catch( Throwable e ) {
          logger().error( e );
          // Removing the entry on error stops the same command from failing again on every later
          // run.
          executing.remove( command.id() );
        }
      }
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  // Returns the container proxy of this singleton; the asynchronous and REQUIRES_NEW annotations
  // take effect only through it.
  @Override
  protected IS5CommandServiceSingleton getBusinessObject () {
    return sessionContext().getBusinessObject( IS5CommandServiceSingleton.class );
  }

  @Override
  protected ISequenceFactory<ICommandSequenceInfo, S5CommandSequenceInfoEntity, S5Command> doCreateFactory () {
    return S5CommandSequencesUtils.createFactory();
  }

  // Under the write lock, brings the transaction copy of the index in line with the class. Objects
  // that lack a description get one when the class declares commands. When it declares none, every
  // description of the class and its stored data are removed. Existing descriptions are left
  // unchanged even if the class's extra parameters changed.
  @Override
  @Lock ( LockType.WRITE )
  protected void doAfterUpdateClass ( IClassInfo aParent, IClassInfo aClassInfo ) {
    String classId = aClassInfo.id();
    IStridablesList<ICmdInfo> cmdInfoes = aClassInfo.allCmdInfoes();
    IStringMapEdit<IMapEdit<Long, ICommandSequenceInfo>> txInfoes = transactionInfoes();
    IMapEdit<Long, ICommandSequenceInfo> objInfoes = txInfoes.findByKey( classId );
    if( objInfoes == null ) {
      // A class with no entry and no commands needs nothing, so the object listing is skipped.
      if( cmdInfoes.size() == 0 ) {
        return;
      }

      objInfoes = new ElemMap<>();
    }

    IList<IBsObject> objs = objectServiceSingleton().list( aClassInfo.id(), false );

    if( cmdInfoes.size() == 0 ) {
      removeInfoesAndDatas( objInfoes.values() );
      txInfoes.remove( classId );

      logger().info( "Удаление из базы данных команд и их описаний класса %s. Количество объектов: %d", classId, //$NON-NLS-1$
          Integer.valueOf( objs.size() ) );
      return;
    }

    // Only objects that have no description yet are collected, keyed by object id.
    IMapEdit<Long, ICommandSequenceInfo> newInfoes = new ElemMap<>();
    for( IBsObject obj : objs ) {
      Long objIdL = Long.valueOf( obj.objId() );
      if( objInfoes.findByKey( objIdL ) == null ) {
        newInfoes.put( Long.valueOf( obj.objId() ), createInfo( aClassInfo, cmdInfoes, obj.objId() ) );
      }
    }
    if( newInfoes.values().size() == 0 ) {
      return;
    }

    // The versions returned by writeInfoes replace the freshly built ones before they join the
    // index, so the index holds what was written.
    IList<ICommandSequenceInfo> newInfoesList = writeInfoes( newInfoes.values() );
    for( ICommandSequenceInfo info : newInfoesList ) {
      newInfoes.put( Long.valueOf( info.objId() ), info );
    }

    objInfoes.putAll( newInfoes );
    // The put is needed when objInfoes was newly created above and is not yet in the copy.
    txInfoes.put( classId, objInfoes );

    logger().info( "Для объектов класса %s созданы описания команд. Количество объектов: %d", classId, //$NON-NLS-1$
        Integer.valueOf( objs.size() ) );
  }

  @Override
  @Lock ( LockType.WRITE )
  protected void doBeforeDeleteClass ( IClassInfo aClassInfo ) {
    String classId = aClassInfo.id();

    IList<IBsObject> objs = objectServiceSingleton().list( classId, true );
    IStringMapEdit<IList<IBsObject>> objsByClasses = new StringMap<>();
    objsByClasses.put( classId, objs );
    doBeforeDeleteObjects( objsByClasses );

    IStringMapEdit<IMapEdit<Long, ICommandSequenceInfo>> txInfoes = transactionInfoes();
    txInfoes.remove( classId );
  }

  @Override
  @Lock ( LockType.WRITE )
  protected void doAfterCreateObject ( IClassInfo aClassInfo, IBsObject aBsObject ) {
    String classId = aClassInfo.id();
    IStridablesList<ICmdInfo> cmdInfoes = aClassInfo.allCmdInfoes();
    if( cmdInfoes.size() == 0 ) {
      // В классе не описаны команды. В последовательностях объектов нет необходимости
      return;
    }
    IStringMapEdit<IMapEdit<Long, ICommandSequenceInfo>> txInfoes = transactionInfoes();
    IMapEdit<Long, ICommandSequenceInfo> objInfoes = txInfoes.findByKey( classId );
    if( objInfoes == null ) {
      objInfoes = new ElemMap<>();
      txInfoes.put( classId, objInfoes );
    }

    ICommandSequenceInfo newInfo = createInfo( aClassInfo, cmdInfoes, aBsObject.objId() );

    // The description is written first, and the stored version returned by writeInfoes is the one
    // put into the copy.
    objInfoes.put( Long.valueOf( aBsObject.objId() ), writeInfoes( new ElemArrayList<>( newInfo ) ).get( 0 ) );

    logger().info( "Для объектов класса %s созданы описания команд. Количество объектов: %d", classId, //$NON-NLS-1$
        Integer.valueOf( 1 ) );
  }

  @Override
  @Lock ( LockType.WRITE )
  protected void doBeforeDeleteObjects ( IStringMap<IList<IBsObject>> aObjsByClasses ) {
    IListEdit<ICommandSequenceInfo> removedInfoes = new ElemArrayList<>();
    for( String classId : aObjsByClasses.ids() ) {
      IList<IBsObject> objs = aObjsByClasses.get( classId );

      if( objs.size() == 0 ) {
        continue;
      }

      IStringMapEdit<IMapEdit<Long, ICommandSequenceInfo>> txInfoes = transactionInfoes();
      IMapEdit<Long, ICommandSequenceInfo> objInfoes = txInfoes.findByKey( classId );
      if( objInfoes == null ) {
        continue;
      }
      for( IBsObject obj : objs ) {
        ICommandSequenceInfo info = objInfoes.remove( Long.valueOf( obj.objId() ) );
        removedInfoes.add( info );
      }
    }

    if( removedInfoes.size() > 0 ) {
      removeInfoesAndDatas( removedInfoes );
    }
  }

  // Builds a description from the class's extra parameters. Defaults apply when a parameter is
  // absent: the hard block size maximum, a value size of 200 and an expected count of 100. Any
  // runtime error is rethrown with the object id and class id added.
  private static ICommandSequenceInfo createInfo ( IClassInfo aClassInfo, IStridablesList<ICmdInfo> aCmdInfoes,
      long aObjId ) {
    TsNullArgumentRtException.checkNulls( aClassInfo, aCmdInfoes );

    try {
      ICommandSequenceInfoEdit info = S5CommandSequencesUtils.createInfo( aObjId );
      info.setClassId( aClassInfo.id() );
      IOptionSet extra = aClassInfo.extraParams();

      info.setBlockSizeMax( extra.getInt( ECommandSequenceExtraInfo.BLOCK_SIZE_MAX,
          IS5SequenceHardConstants.SEQUENCE_BLOCK_SIZE_MAX_DEFAULT.intValue() ) );
      info.setValueSizeMax( extra.getInt( ECommandSequenceExtraInfo.VALUE_SIZE_MAX, defaultValueSize( aClassInfo ) ) );
      info.setExpectedValuesCount( extra.getInt( ECommandSequenceExtraInfo.EXPECTED_COUNT, 100 ) );

      return info;
    }
    catch( RuntimeException e ) {
      throw new TsIllegalArgumentRtException(
          e,
          "Ошибка создания описания команд объекта. objId: %d, classId: %s. Причина: %s", Long.valueOf( aObjId ), //$NON-NLS-1$
          aClassInfo.id(), IS5CommonResources.cause( e ) );
    }
  }

  // Returns a new map holding the live descriptions of the class itself and of every class that
  // descendants returns for it; classes without an entry add nothing.
  private IMap<Long, ICommandSequenceInfo> getCommandSequenceInfoes ( String aClassId ) {
    TsNullArgumentRtException.checkNull( aClassId );

    IStridablesList<IClassInfo> classInfoes = classServiceSingleton.descendants( aClassId, false );
    IMapEdit<Long, ICommandSequenceInfo> retValue = new ElemMap<>();
    IMap<Long, ICommandSequenceInfo> infoes = infoesByClasses.findByKey( aClassId );
    if( infoes != null ) {
      retValue.putAll( infoes );
    }
    for( IClassInfo classInfo : classInfoes ) {
      infoes = infoesByClasses.findByKey( classInfo.id() );
      if( infoes != null ) {
        retValue.putAll( infoes );
      }
    }
    return retValue;
  }

  // Reads the live index directly, not the transaction copy.
  private ICommandSequenceInfo getCommandSequenceInfo ( String aClassId, long aObjId ) {
    TsNullArgumentRtException.checkNull( aClassId );

    return infoesByClasses.get( aClassId ).getByKey( Long.valueOf( aObjId ) );
  }

  // With no current transaction, the hooks edit the live index directly. Otherwise the first call
  // in a transaction builds a working copy and an origin snapshot, stores both as transaction
  // resources and registers this singleton as a listener. Later calls in the same transaction
  // return that stored copy.
  private IStringMapEdit<IMapEdit<Long, ICommandSequenceInfo>> transactionInfoes () {
    if( transactionSingleton.findTransaction() == null ) {
      return infoesByClasses;
    }

    @SuppressWarnings ( "unchecked" )
    IStringMapEdit<IMapEdit<Long, ICommandSequenceInfo>> infoes =
        (IStringMapEdit<IMapEdit<Long, ICommandSequenceInfo>>)transactionSingleton
            .findTransactionResource( TX_COMMAND_INFOES );
    if( infoes == null ) {
      infoes = new StringMap<>();
      IStringMapEdit<IMapEdit<Long, ICommandSequenceInfo>> origin = new StringMap<>();

      for( String classId : infoesByClasses.ids() ) {
        IMapEdit<Long, ICommandSequenceInfo> infoByClasses = infoesByClasses.get( classId );
        // Each class map is given to new ElemMap twice, so the working copy and the origin
        // snapshot are separate map objects.
        infoes.put( classId, new ElemMap<>( infoByClasses ) );
        origin.put( classId, new ElemMap<>( infoByClasses ) );
      }

      transactionSingleton.putTransactionResource( TX_COMMAND_INFOES, infoes );
      transactionSingleton.putTransactionResource( TX_COMMAND_INFOES_ORIGIN, origin );
      // The listener registration is what makes changeTransactionStatus run and merge this
      // transaction's copy when it ends.
      transactionSingleton.addTransactionListeners( this );

      return infoes;
    }

    return infoes;
  }

  // The class description is only null-checked; the result is 200 for every class.
  private static int defaultValueSize ( IClassInfo aClassInfo ) {
    TsNullArgumentRtException.checkNull( aClassInfo );
    return 200;
  }

  // Used only at init when nothing is stored. Running the update hook for every class creates
  // descriptions for all objects of classes that declare commands.
  private void tryCreateInfoes () {
    IStridablesList<IClassInfo> classInfoes = classServiceSingleton.listAllClasses();
    for( IClassInfo classInfo : classInfoes ) {
      doAfterUpdateClass( classInfo.parentClass(), classInfo );
    }
  }

  /**
   * Сигнал всем наблюдателям о том что команде изменила состояние
   *
   * @param aClassInfo {@link IClassInfo} - описание класс в диапазоне которого исполняется комманды
   * @param aCommand {@link S5Command} - команда, чьё состояние было изменено
   */
  private void fireCommandStateChangedEvents ( IClassInfo aClassInfo, S5Command aCommand ) {
    // Selects matching tracers and notifies each one of the new state. A gone tracer is
    // unregistered after the loop, and any other failure is logged without stopping the rest.
    TsNullArgumentRtException.checkNulls( aClassInfo, aCommand );
    IMap<ICommandTracer, IList<ICommandsDef>> safes = S5ThreadUtils.threadSafeMap( tracers, tracersLock );

    // The selection is skipped entirely when no tracer is registered.
    if( safes.size() == 0 ) {
      return;
    }

    IMap<ICommandTracer, IList<ICommand>> cmdByTracers = createTracerCommands( safes, aClassInfo, aCommand );

    if( cmdByTracers.size() == 0 ) {
      return;
    }
    IListEdit<ICommandTracer> removingTracers = new ElemArrayList<>( cmdByTracers.size() );

    for( ICommandTracer tracer : cmdByTracers.keys() ) {
      try {
        // 4. Сообщение наблюдателю о событии
        tracer.onCommandStateChanged( aCommand );
      }
      catch( NoSuchEJBException e ) {
        removingTracers.add( tracer );
        logger().error( "Наблюдатель %s принудительно отключается от службы. Причина: %s", tracer.toString(), //$NON-NLS-1$
            IS5CommonResources.cause( e ) );
      }
      catch( EJBTransactionRolledbackException e ) {
        logger().warning(
            "Наблюдатель %s отказался получать состояние команды потому что проводится отмена транзакции. Причина: %s", //$NON-NLS-1$
            tracer.toString(), IS5CommonResources.cause( e ) );

      }
      catch( Throwable e ) {
        logger().error( e );
      }
    }

    for( ICommandTracer tracer : removingTracers ) {
      try {
        unregisterTracer( tracer );
      }
      catch( Throwable e ) {
        logger().error( e );
      }
    }
  }

  // Maps every executor whose definitions accept the command to a list holding that one command.
  // Unlike tracers, an executor with an empty definition list is still passed to canExecuteOrTrack
  // and gets nothing automatic.
  private static IMap<ICommandExecutor, IList<ICommand>> createExecutorCommands (
      IMap<ICommandExecutor, IList<ICommandsDef>> aExecutors, IClassInfo aClassInfo, ICommand aCommand ) {
    TsNullArgumentRtException.checkNulls( aExecutors, aClassInfo, aCommand );

    IMapEdit<ICommandExecutor, IList<ICommand>> retValue = new ElemMap<>();
    for( ICommandExecutor executor : aExecutors.keys() ) {
      IList<ICommandsDef> commandsDefs = aExecutors.getByKey( executor );
      if( !CommandUtils.canExecuteOrTrack( commandsDefs, aClassInfo, aCommand ) ) {
        continue;
      }
      IListEdit<ICommand> commands = (IListEdit<ICommand>)retValue.findByKey( executor );
      if( commands == null ) {
        commands = new ElemArrayList<>();
        retValue.put( executor, commands );
      }
      commands.add( aCommand );
    }
    return retValue;
  }

  private static IMap<ICommandTracer, IList<ICommand>> createTracerCommands (
      IMap<ICommandTracer, IList<ICommandsDef>> aTracers, IClassInfo aClassInfo, ICommand aCommand ) {
    TsNullArgumentRtException.checkNulls( aTracers, aClassInfo, aCommand );

    IMapEdit<ICommandTracer, IList<ICommand>> retValue = new ElemMap<>();
    for( ICommandTracer tracer : aTracers.keys() ) {
      IList<ICommandsDef> commandsDefs = aTracers.getByKey( tracer );
      // A tracer registered with an empty definition list is selected for every command without
      // calling canExecuteOrTrack.
      if( commandsDefs.size() > 0 ) {
        if( !CommandUtils.canExecuteOrTrack( commandsDefs, aClassInfo, aCommand ) ) {
          continue;
        }
      }
      IListEdit<ICommand> commands = (IListEdit<ICommand>)retValue.findByKey( tracer );
      if( commands == null ) {
        commands = new ElemArrayList<>();
        retValue.put( tracer, commands );
      }
      commands.add( aCommand );
    }
    return retValue;
  }

  // Requires the command to be declared by the class, every declared argument to be given and no
  // undeclared argument to be present. For example, with declared arguments a and b, the set {a}
  // fails on b and {a, b, c} fails on c. Argument value types are not checked here.
  private static void checkCommandArgs ( IClassInfo aClassInfo, String aCmdId, IStringMap<IAtomicValue> aArgs ) {
    TsNullArgumentRtException.checkNulls( aCmdId, aArgs );

    String classId = aClassInfo.id();
    IStridablesList<ICmdInfo> cmdInfoes = aClassInfo.allCmdInfoes();

    if( !cmdInfoes.hasKey( aCmdId ) ) {
      throw new TsIllegalArgumentRtException( "Объект класса %s не поддерживает выполнение команды %s", classId, //$NON-NLS-1$
          aCmdId );
    }
    ICmdInfo cmdInfo = cmdInfoes.getItem( aCmdId );
    IStridablesList<INamedDataType> argInfoes = cmdInfo.argInfoes();
    for( INamedDataType argInfo : argInfoes ) {
      String argId = argInfo.id();
      if( aArgs.hasKey( argId ) ) {
        continue;
      }
      throw new TsItemNotFoundRtException(
          "Объект класса %s. Для выполнения команды %s необходимо определить аргумент %s", classId, aCmdId, //$NON-NLS-1$
          argId );
    }
    // Все аргументы в списке должны быть разрешены
    for( String argId : aArgs.ids() ) {
      if( argInfoes.hasKey( argId ) ) {
        continue;
      }
      throw new TsItemNotFoundRtException(
          "Объект класса %s. Команда %s не определяет аргумент %s", classId, aCmdId, argId ); //$NON-NLS-1$
    }
  }

  // Joins the definitions' text with newlines between them and none at the end; an empty list
  // gives empty text.
  private static String cmdDefsToString ( IList<ICommandsDef> aCommandsDefs ) {
    TsNullArgumentRtException.checkNull( aCommandsDefs );

    StringBuilder sb = new StringBuilder();
    for( int index = 0, n = aCommandsDefs.size(); index < n; ++index ) {
      sb.append( aCommandsDefs.get( index ).toString() );

      if( index + 1 < n ) {
        sb.append( '\n' );
      }
    }
    return sb.toString();
  }

}
