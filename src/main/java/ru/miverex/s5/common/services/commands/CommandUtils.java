package ru.miverex.s5.common.services.commands;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.s5.common.services.sysdescr.IClassService;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.services.sysdescr.S5ClassEntity;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemMap;

/**
 * Static helpers that match commands against ICommandsDef filters and group commands by executor
 * or tracer.
 */
public class CommandUtils {
  
  /**
   * Holds only static methods, so instances are not created.
   */
  private CommandUtils() {
  }
  
  /** Возвращает является ли комманда трассируемой(обрабатываемой) или нет.
   * @param aCommandsDef ICommandsDef - описание команд
   * @param aClassInfo IClassInfo - описание класса объекта команды
   * @param aCmd ICommand - информация о комманде
   * @return возвращает является ли комманда трассируемой(обрабатываемой) или нет. 
   */
  public static boolean canExecuteOrTrack(  ICommandsDef aCommandsDef, IClassInfo aClassInfo, ICommand aCmd ) {
    // All three arguments are required; a null one throws TsNullArgumentRtException before any
    // matching.
    TsNullArgumentRtException.checkNulls( aCommandsDef, aClassInfo, aCmd );
    String classId = aCommandsDef.classId();
    // The object's class matches when it equals classId or has classId among its ancestors, so a
    // definition on a parent class also covers its subclasses.
    if( !classId.equals( aClassInfo.id() ) && !S5ClassEntity.hasParent( aClassInfo, classId) ){
      // класс объекта команды и класс из описания команд не равны и класс из описания
      // не встречается в списке предков класса объекта команды
      return false;
    }
    // An empty objIds list places no limit on objects; a non-empty one must contain the command's
    // objId.
    if( !aCommandsDef.objIds().isEmpty() && !aCommandsDef.objIds().has(aCmd.objId()))
      // список идентификаторов объектов из описания не пуст и не содержит идентификатора объекта команды
      return false;
    // An empty cmdIds list places no limit on commands; a non-empty one must contain the command's
    // cmdId. Passing all three checks means the definition matches.
    if( !aCommandsDef.cmdIds().isEmpty() && !aCommandsDef.cmdIds().hasElem(aCmd.cmdId()))
      // список идентификаторов комманд из описания не пуст и не содержит идентификатора команды
      return false;
    return true;
  }
  
  /** Возвращает является ли комманда трассируемой(обрабатываемой) хотя бы по одному из описаний.
   * @param aCommandsDefs IList список описаний команд
   * @param aClassInfo IClassInfo - описание класса объекта команды
   * @param aCmd ICommand - информация о комманде
   * @return возвращает является ли комманда трассируемой(обрабатываемой) или нет. 
   */
  public static boolean canExecuteOrTrack( IList<ICommandsDef> aCommandsDefs, IClassInfo aClassInfo, ICommand aCmd ) {
    // The command matches if any one definition matches. An empty list of definitions gives false
    // here; only createTracerCommands treats an empty list as matching everything.
    TsNullArgumentRtException.checkNulls( aCommandsDefs, aClassInfo, aCmd );
    // итерируемся по спискам с параметрами команд
    for( ICommandsDef cmdDef : aCommandsDefs ) {
      if( canExecuteOrTrack(cmdDef, aClassInfo, cmd2(aCmd)) )
        return true;
    }//~for
    return false;
  }

  /**
   * Returns its argument unchanged.
   */
  private static ICommand cmd2( ICommand aCmd ) {
    return aCmd;
  }
  
  /** Генератор (фабрика)
   * распределение комманд между исполнителями.
   * @param aClassService IClassService - сервис классов
   * @param aObjectService IObjectService - сервис объектов
   * @param aExecutors IMap - исполнители и их описания команд
   * @param aCommands IList - команды
   * @return возвращает коллекцию исполнителей и комманд, которые они могут выполнить.
   */
  static public IMap<ICommandExecutor,IList<ICommand>>createExecutorCommands( IClassService aClassService,
                                                                       IObjectService aObjectService,
                                                                       IMap<ICommandExecutor, IList<ICommandsDef>> aExecutors,
                                                                       IList<ICommand> aCommands ) {
    // Every command is checked against every executor, so one command may appear in several
    // executors' lists. Executors with no matching command get no entry in the result, and an
    // executor whose definition list is empty never gets a command. Each list keeps the order of
    // aCommands.
    TsNullArgumentRtException.checkNulls( aClassService, aObjectService, aExecutors, aCommands );
    // Map<ICommandExecutor,IList<ICommand>>, где ICommandExecutor - исполнитель
    // комманд, а IList<ICommand> - выборка из коллекции комманд
    IMapEdit<ICommandExecutor, IList<ICommand>> retValue = new ElemMap<>();
    // итерируемся по коллекции комманд в поисках исполнителей
    for( ICommand cmd : aCommands ){
      // извлекаем информацию об объекте системы
      IBsObject obj = aObjectService.get( cmd.objId() );
      // извлекаем информацию о классе объекта комманды
      IClassInfo classInfo = aClassService.getClassInfo( obj.classId() );
      // итерируемся по списку исполнителей
      for( ICommandExecutor cmdExecutor : aExecutors.keys() ){
        // cmdsDef - описания команд, которые может выполнить исполнитель
        IList<ICommandsDef> cmdsDef = aExecutors.getByKey( cmdExecutor );
        // проверяем является ли комманда трассируемой(обрабатываемой) или нет
        if( !canExecuteOrTrack(cmdsDef, classInfo, cmd) )
          // команда не может быть обработана( продолжаем итерироваться дальше )
          continue;
        // The cast holds because this method puts only ElemArrayList values into retValue.
        IListEdit<ICommand> execCmds;
        // возвращается не null, если для указанного ключа существует соответствие 
        if( ( execCmds = (IListEdit<ICommand>)retValue.findByKey( cmdExecutor ) ) == null ) {
          // добавляем в коллекцию
          execCmds = new ElemArrayList<>();
          retValue.put( cmdExecutor, execCmds );
        }
        // добаляем команду
        execCmds.add( cmd );
      }//~for
    }//~for
    // The map and the lists in it are editable instances created by this call.
    return retValue;
  }

  /** Генератор( фабрика) 
   * распределение комманд между трассировщиками.
   * @param aClassService IClassService - сервис классов
   * @param aObjectService IObjectService - сервис объектов
   * @param aTracers IMap - трассировщики и их описания команд (пустой список - все команды)
   * @param aCommands IList - команды
   * @return возвращает коллекцию трассировщиков и трассируемых ими комманд
   */
  static public IMap<ICommandTracer,IList<ICommand>>createTracerCommands(IClassService aClassService,
                                                                     IObjectService aObjectService,
                                                                     IMap<ICommandTracer, IList<ICommandsDef>> aTracers,
                                                                     IList<ICommand> aCommands ) {
    // Same grouping as createExecutorCommands, with one difference: a tracer with an empty
    // definition list receives every command.
    TsNullArgumentRtException.checkNulls( aClassService, aObjectService, aTracers, aCommands );
    // Map<ICommandTracer, IList<ICommand>>, где ICommandTracer - трассировщик,
    // IList - коллекция трассируемых им комманд
    IMapEdit<ICommandTracer, IList<ICommand>> retValue = new ElemMap<ICommandTracer, IList<ICommand>>();
    // итерируемся по коллекции комманд
    // в поисках трассируемых(обрабатываемых) комманд
    for( ICommand cmd : aCommands ){
      // извлекаем информацию об объекте системы
      IBsObject obj = aObjectService.get( cmd.objId() );
      // извлекаем информацию о классе объекта комманды
      IClassInfo classInfo = aClassService.getClassInfo( obj.classId() );
      // итерируемся по списку трассировщиков
      for( ICommandTracer cmdRegistrator : aTracers.keys() ){
        // cmdsDefs - описания команд, которые трассирует трассировщик
        IList<ICommandsDef> cmdsDefs = aTracers.getByKey( cmdRegistrator );
        // проверяем является ли комманда трассируемой(обрабатываемой) или нет
        if( cmdsDefs.size() == 0 || canExecuteOrTrack(cmdsDefs, classInfo, cmd) ){
          // The cast holds because this method puts only ElemArrayList values into retValue.
          IListEdit<ICommand> tracedCmds;
          // наполняем коллекцию трассируемыми(обрабатываемыми) коммандами выбранного трассировщика
          if( ( tracedCmds = (IListEdit<ICommand>)retValue.findByKey( cmdRegistrator ) ) == null ) {
            //добавляем в коллекцию трассируемых (обрабатываемых) комманд
            tracedCmds = new ElemArrayList<>();
            retValue.put( cmdRegistrator, tracedCmds );
          }
          // добавляем к трассируемым(обрабатываемым) коммандам выбранного трассировщика
          tracedCmds.add( cmd );
        }
      }//~for
    }//~for
    return retValue;
  }
}
