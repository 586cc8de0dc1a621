package ru.miverex.tslib.patterns.keepers;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;

/**
 * Интерфейс классов поддерживающих хранение и восстановление своих на базе {@link IDvWriter} и {@link IDvReader}.
 * <p>
 * Хранение и восстановление не безопасно в системе. При изменениях в сохраняемой структуре класс еще и должен уметь воспринимать "старые" форматы
 * хранения объектов.
 */
public interface IKeepableEntity {

  /**
   * Сохранение информации об объекте.
   *
   * @param aDw {@link IDvWriter} - сохранитель объекта
   */
  void write( IDvWriter aDw );

  /**
   * Разворачивает сохраненную информацию об объекте.
   * <p>
   * Если в файле сохранена информация о другом объекте обычно метод {@link #read(IDvReader)} ничего не делает, просто
   * возвращается. Если при чтении произошли ошибки, обычно на усмотрение реализации, но желательно, чтобы объект
   * остался неизменным.
   *
   * @param aDr {@link IDvReader} - читатель из потока
   */
  void read( IDvReader aDr );
}
