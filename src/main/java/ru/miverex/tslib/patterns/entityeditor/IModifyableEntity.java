package ru.miverex.tslib.patterns.entityeditor;

/**
 * Сущность, предназначенная для редактирования и которая отслеживает свое изменение.
 * <p>
 * Интерфейс имеет дженерик-параметр с целью возвращения самой себя полученного из интерфейса типа, например:
 *
 * <pre>
 * public class ModifyableEntity
 *     implements IModifyableEntity&lt;ModifyableEntity&gt; {
 *   // ...
 *   public ModifyableEntity getThis() {
 *   return this;
 *   }
 * ...
 * }
 * </pre>
 *
 * @param <E> - родовой тип сущности
 */
public interface IModifyableEntity<E extends IModifyableEntity<E>> {

  /**
   * Вернет <b>true</b> если сущность уже была изменена.
   * <p>
   * Признак измнения остается взведенным пока не будет вызван метод {@link #resetChangedState()}.
   *
   * @return boolean - <b>true</b> если сущность уже была изменена<br>
   *         <b>false</b> нет, не изменена
   */
  boolean isChanged();

  /**
   * Сбрасывает значение признака "сущность уже была изменена" в состояние <b>false</b>.
   */
  void resetChangedState();

  /**
   * Включает режим "добавления изменений пачками".
   * <p>
   * В этом режиме все операции по автоматическому отслеживанию изменений откладываются в ожидании вызова
   * {@link #finishBatchChanges()}.
   */
  void startBatchChanges();

  /**
   * Возвращает признак чего сейчас происходит с объектом - то ли режим "пачками", то ли нет.
   *
   * @return boolean -признак режима "добавления изменений пачками"
   */
  boolean isBatchChangesMode();

  /**
   * Выключает режим "добавления изменений пачками" и доводит все измнения состояния до кондиции.
   */
  void finishBatchChanges();

  /**
   * Выключает режим "добавления изменений пачками" и доводит все измнения состояния до кондиции.
   * <p>
   * Если аргумент <b>false</b>, то обработку отложенных изменений возлагается на вызывающую сторону. Таким образом,
   * можно отложить выполнение, например, дорогих вычислений на "менее критичный по времени" момент.
   *
   * @param aFireEvents boolean - признак выполнения обработки отложенных изменений
   */
  void finishBatchChanges( boolean aFireEvents );

  /**
   * Включает признак изменения сущности и диспатчит изменения.
   * <p>
   * Для надежности, все не-final поля и не-static поля класса-данных должны быть завернуты в property и корректно
   * обновлять признак <code>changedState</code>.
   */
  void entityChanged();

  /**
   * Добавляет свежего (уникального) слушателя изменения героя.
   *
   * @param aListener {@link IModifyableEntityChangeListener}&lt;E&gt;listener - слушатель (уникальный)
   */
  void addModifyableItemChangeListener( IModifyableEntityChangeListener<E> aListener );

  /**
   * Удаляет ранее добавленного слушателя.
   *
   * @param aListener {@link IModifyableEntityChangeListener}&lt;E&gt; listener - слушатель (уникальный)
   */
  void removeModifyableItemChangeListener( IModifyableEntityChangeListener<E> aListener );

}
