package ru.miverex.s5.common.services.commands;

import ru.miverex.s5.common.services.IS5Service;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITimedList;

/**
 * Сервис обеспечения интерфейса управления командами между пользователями (формирование, отправка, прослушивание,
 * реализация, мониторинг и т.п.).
 * <p>
 *
 */
public interface ICommandService
    extends IS5Service {

  /**
   * Made of IS5Service.ID_PREFIX "s5.service." followed by "CommandService". Keep the prefix if
   * the id is changed.
   */
  public static final String SERVICE_ID = "s5.service.CommandService";//$NON-NLS-1$

  /**
   * Формирование и отправка команды на исполнение.
   *
   * @param aAuthorObjId long - идентификатор автора команды
   * @param aObjId long - идентификатор (DB ID) объекта к которому относится команда.
   * @param aCmdId String - локальный идентификатор (в рамках класса), а вместе с classId должен совпасть с classId и
   *          cmdId в ICommandsDef команды.
   * @param aArgValues IStringMap&lt;IAtomicValue&gt; - Набор параметров комманды (пары имя/значение).
   * @return String - уникальный идентификатор команды
   */
  public String sendCommand( long aAuthorObjId, long aObjId, String aCmdId, IStringMap<IAtomicValue> aArgValues );

  /**
   * Регистрация исполнителя команд.<br>
   * <b>Внимание:</b> регистрация невозможна если исполнитель команд не авторизован в системе
   * посредством встроенных ресурсов.
   *
   * @param aExecutor ICommandExecutor - ссылка на класс или его метод, выполняющий команды и возвращающий признак
   *          взаимодействия с командой/командами.
   * @param aCommandsDefs IList&lt;ICommandsDef&gt; - параметры команд прослушиваемых на предмет выполнения.
   * @return ICommandStateEditor - интерфейс выставления состояний команды
   * @throws TsIllegalArgumentRtException если переданное значение aExecutor == null
   */
  public ICommandStateEditor registerExecutor( ICommandExecutor aExecutor, IList<ICommandsDef> aCommandsDefs );

  /**
   * Выключает регистрацию ранее зарегистрированного исполнителя команд.<br>
   * <b>Внимание:</b> регистрация невозможна если выполнитель команд не авторизован в системе
   * посредством встроенных ресурсов.
   *
   * @param aExecutor ICommandExecutor - исполнитель команды.
   * @throws TsIllegalArgumentRtException если выполнитель команд не зарегистрирован
   */
  public void unregisterExecutor( ICommandExecutor aExecutor );

  /**
   * Возвращает список описаний выполняемых команд (в том числе не обязательно на данный момент времени)со стороны
   * исполнителя.
   *
   * @return список описаний выполняемых команд.
   */
  public IList<ICommandsDef> listExecutorCommandsDefs();

  /**
   * Регистрация трассировщика команд.<br>
   * Для одного потребителя может быть зарегистрировано несколько трассировщиков комманд с различными параметрами
   * трассировки.
   *
   * @param aTracer ICommandTracer - трассировщик команд.
   * @param aCommandsDefs IList&lt;ICommandsDef&gt; - параметры комманд, которые нужно трассировать.
   * @throws TsIllegalArgumentRtException если переданное значение aTracer = null
   */
  public void registerTracer( ICommandTracer aTracer, IList<ICommandsDef> aCommandsDefs );

  /**
   * Выключает регистрацию ранее зарегистрированного трассировщика команд.<br>
   *
   * @param aTracer ICommandTracer - трассировщик команд.
   * @throws TsIllegalArgumentRtException если трассировщик команд не зарегистрирован
   */
  public void unregisterTracer( ICommandTracer aTracer );

  /**
   * Возвращает список параметров всех зарегистрированных трассировщиков команд.
   *
   * @return список параметров прослушиваемых команд.
   */
  public IList<ICommandsDef> listTracerCommandsDefs();

  /**
   * Возвращает активную команду с указанным идентификатором cmdId
   *
   * @param cmdId String - идентификатор команды
   * @return Команда или {@link ICommand#NULL} если не найдена
   */
  public ICommand getActiveCommand( String cmdId );

  /**
   * Возвращает список активных комманд, заданных прослушиваемыми командами.
   *
   * @param aCommandsDefs IList&lt;ICommandsDef&gt; - параметры прослушиваемых команд.
   * @return IList&lt;ICommand&gt; - cписок активных команд.
   */
  public IList<ICommand> listActiveCommands( IList<ICommandsDef> aCommandsDefs );

  /**
   * Поиск команд в заданном диапазоне времени c фильтрацией по основным полям.
   *
   * @param aInterval IQueryInterval - интервал времени
   * @param aObjIds ILongList - идентификаторы (DB ID) объектов, к которым относятся команды.<br>
   *          Пустой список выбирает команды любых объектов.
   * @param aClassId String - идентификатор класса команд (с учётом иерархии команд).<br>
   *          Допускаются символы "*" и "?".
   * @param aCmdIds IStringList - идентификаторы выбираемых команд от {@link ICommand#cmdId()} котрые могут быть
   *          выполнены исполнителем.
   * @return ITimedList&lt;ICommand&gt; - созданный список найденных команд.
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public ITimedList<ICommand> queryCommands( IQueryInterval aInterval, ILongList aObjIds, String aClassId,
      IStringList aCmdIds );

  /**
   * A form of the query that takes the selection as IPolyFilterParams instead of separate object,
   * class and command ids.
   */
  public ITimedList<ICommand> queryCommands( IQueryInterval aInterval, IPolyFilterParams aParams );

}
