package ru.miverex.tslib.patterns.keepers;

import java.io.File;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.basis.ITsGrowableCollection;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;

/**
 * Интерфейс хранителя сущностей.
 *
 * @param <E> - тип сохраняемых сущностей
 */
public interface IEntityKeeper<E extends Object> {

  /**
   * Представление пустой коллекции в виде строки {@link String}.
   */
  static final String EMPTY_COLLECTION_STRING = "[]"; //$NON-NLS-1$

  /**
   * Представление пустой коллекции {@link IAtomicValue}.
   */
  static final IAtomicValue EMPTY_COLLECTION_AV = DvUtils.avStr( "[]" ); //$NON-NLS-1$

  /**
   * Сохраняет сущность.
   *
   * @param aDw {@link IDvWriter} - сохранитель в читаемую форму
   * @param aEntity &lt;E&gt; - сохраняемая сущность
   * @throws TsNullArgumentRtException аргумент или его поле = null
   */
  void write( IDvWriter aDw, E aEntity );

  /**
   * Читат сущность.
   *
   * @param aDr {@link IDvReader} читатель сохраненных данных
   * @return &lt;E&gt; - считанная сущность
   * @throws TsNullArgumentRtException аргумент или его поле = null
   * @throws AssertionError данные сохранены другой версией класса
   */
  E read( IDvReader aDr );

  /**
   * Возвращает строковое представление сущности.
   *
   * @param aEntity &lt;E&gt; - сохраняемая сущность
   * @return String - строковое представление сущности
   */
  String toStr( E aEntity );

  /**
   * Создает сущность из строкового представления.
   *
   * @param aStr String - строка, содержащая сохраненную сущность
   * @return &lt;E&gt; - созданная сущность
   * @throws TsNullArgumentRtException аргумент или его поле = null
   */
  E fromStr( String aStr );

  /**
   * Возвращает представление сущности в виде atomic-значения.
   * <p>
   * Представление содержит закодированные данные и тип {@link EAtomicType#STRING}.
   *
   * @param aEntity &lt;E&gt; - сохраняемая сущность
   * @return {@link IAtomicValue} - представление сущности в виде atomic-значения
   * @throws TsNullArgumentRtException аргумент или его поле = null
   */
  IAtomicValue toAv( E aEntity );

  /**
   * Создает сущность из представления в виде atomic-значения.
   * <p>
   * Представление содержит закодированные данные и тип {@link EAtomicType#STRING}.
   *
   * @param aAv {@link IAtomicValue} - значение, содержащее данные о сущности
   * @return &lt;E&gt; - созданная сущность
   * @throws ClassCastException тип AV не STRING
   * @throws TsNullArgumentRtException аргумент или его поле = null
   */
  E fromAv( IAtomicValue aAv );

  /**
   * Сохраняет сущность в файл.
   *
   * @param aFile {@link File} - файл, куда сохранить сущность
   * @param aEntity &lt;E&gt; - сохраняемая сущность
   * @throws TsNullArgumentRtException аргумент или его поле = null
   * @throws TsIoRtException ошибка доступа к файловой системе
   */
  void write( File aFile, E aEntity );

  /**
   * Создает сущность из данных, сохраненных в файле.
   *
   * @param aFile {@link File} - файл с данными о сущности
   * @return &lt;E&gt; - созданная сущность
   * @throws TsNullArgumentRtException аргумент или его поле = null
   * @throws TsIoRtException ошибка доступа к файловой системе
   */
  E read( File aFile );

  /**
   * Читает из строкового представления коллекцию сохраненных сущностей.
   *
   * @param aStr String - строка, содержащая сохраненные сущности
   * @return {@link IListEdit}&lt;E&gt; - список сущностей
   * @throws TsNullArgumentRtException аргумент или его поле = null
   */
  IListEdit<E> str2coll( String aStr );

  /**
   * Сохраняет коллекцию сущностей в виде строки.
   *
   * @param aEntities коллекция сущностей, если <b>null</b>, будет создана пустая строка
   * @return String - строковое представление сущностей
   */
  String coll2str( ITsReferenceCollection<E> aEntities );

  /**
   * Создает коллекцию сущностей из представления в виде atomic-значения.
   * <p>
   * Представление содержит закодированные данные и тип {@link EAtomicType#STRING}.
   *
   * @param aAv {@link IAtomicValue} - значение, содержащее данные о сущностях
   * @return {@link IListEdit}&lt;E&gt; - список сущностей
   * @throws ClassCastException тип AV не STRING
   * @throws TsNullArgumentRtException аргумент или его поле = null
   */
  IListEdit<E> av2coll( IAtomicValue aAv );

  /**
   * Возвращает коллекцию сущностей в виде atomic значения.
   * <p>
   * Представление содержит закодированные данные и тип {@link EAtomicType#STRING}.
   *
   * @param aEntities коллекция сущностей, если <b>null</b>, будет создана пустая строка
   * @return {@link IAtomicValue} - представление сущностей в виде atomic-значения
   */
  IAtomicValue coll2av( ITsReferenceCollection<E> aEntities );

  /**
   * Создает коллекцию сущностей из данных, сохраненных в потоке.
   *
   * @param aDr {@link IDvReader} читатель сохраненных данных
   * @return {@link IListEdit}&lt;E&gt; - список сущностей
   * @throws TsNullArgumentRtException аргумент или его поле = null
   */
  IListEdit<E> readColl( IDvReader aDr );

  /**
   * Читает из файла коллекцию сохраненных сущностей.
   *
   * @param aFile {@link File} - файл с сущностями
   * @return {@link IListEdit}&lt;E&gt; - список сущностей
   * @throws TsNullArgumentRtException аргумент или его поле = null
   */
  IListEdit<E> readColl( File aFile );

  /**
   * Создает коллекцию сущностей из данных, сохраненных в потоке.
   *
   * @param aDr {@link IDvReader} читатель сохраненных сущностей
   * @param aDest {@link ITsGrowableCollection}&lt;E&gt; - коллекция наполняемая сохраненными сущностями
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  void readColl( IDvReader aDr, ITsGrowableCollection<E> aDest );

  /**
   * Читает из файла коллекцию сохраненных сущностей.
   *
   * @param aFile {@link File} - файл с сущностями
   * @param aDest {@link ITsGrowableCollection}&lt;E&gt; - коллекция наполняемая сохраненными сущностями
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  void readColl( File aFile, ITsGrowableCollection<E> aDest );

  /**
   * Сохраняет коллекцию сущностей в поток.
   * <p>
   * Записи коллекции находяться на отдельных строках.
   *
   * @param aDw {@link IDvWriter} писатель в поток
   * @param aEntities коллекция сущностей, если <b>null</b>, будет записан только код
   * @param aKeepEntityNames определяет, записывать ли имена сущностей
   */
  void writeColl( IDvWriter aDw, ITsReferenceCollection<E> aEntities, boolean aKeepEntityNames );

  /**
   * Записывает в файл коллекцию сохраненных сущностей.
   * <p>
   * Записи коллекции находяться на отдельных строках.
   *
   * @param aFile {@link File} - файл с сущностями
   * @param aEntities коллекция сущностей, если <b>null</b>, будет записан только код
   * @param aKeepEntityNames определяет, записывать ли имена сущностей
   */
  void writeColl( File aFile, ITsReferenceCollection<E> aEntities, boolean aKeepEntityNames );

  /**
   * Сохраняет коллекцию сущностей в поток.
   * <p>
   * Записи коллекции находяться на отдельных строках.
   *
   * @param aDw {@link IDvWriter} писатель в поток
   * @param aEntities коллекция сохраняемых коллекций, если <b>null</b>, будет записан только код
   */
  void writeColl( IDvWriter aDw, ITsReferenceCollection<E> aEntities );

  // ------------------------------------------------------------------------------------
  // Дублированные методы для ключевых слов
  //

  /**
   * Сохранение сущности по ключевому слову.
   *
   * @param aDw {@link IDvWriter} - сохранитель в читаемую форму
   * @param aKw {@link String} - ключевое слово
   * @param aEntity &lt;E&gt; - сохраняемая сущность
   * @throws TsNullArgumentRtException любой аргумент = null
   * @see #write(IDvWriter, Object)
   */
  void kwWrite( IDvWriter aDw, String aKw, E aEntity );

  /**
   * Чтение сущности по ключевому слову.
   *
   * @param aDr {@link IDvReader} читатель сохраненных данных
   * @param aKw {@link String} - ключевое слово
   * @return &lt;E&gt; - считанная сущность
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws AssertionError данные сохранены другой версией класса
   * @see #read(IDvReader)
   */
  E kwRead( IDvReader aDr, String aKw );

  /**
   * Сохранение однородной коллекции по ключевому слову.
   *
   * @param aDw {@link IDvWriter} писатель в поток
   * @param aKw {@link String} - ключевое слово
   * @param aEntities коллекция сущностей, если <b>null</b>, будет записан только код
   * @param aKeepEntityNames определяет, записывать ли имена сущностей
   * @throws TsNullArgumentRtException любой аргумент(кроме коллекции) = null
   * @see #writeColl(IDvWriter, ITsReferenceCollection, boolean)
   */
  void kwWriteColl( IDvWriter aDw, String aKw, ITsReferenceCollection<E> aEntities, boolean aKeepEntityNames );

  /**
   * Чтение однородной коллекции сущностей по ключевому слову.
   *
   * @param aDr {@link IDvReader} читатель сохраненных сущностей
   * @param aKw {@link String} - ключевое слово
   * @return {@link IListEdit}&lt;E&gt; - список сущностей
   * @throws TsNullArgumentRtException любой аргумент(кроме коллекции) = null
   * @see #readColl(IDvReader)
   */
  IListEdit<E> kwReadColl( IDvReader aDr, String aKw );

}
