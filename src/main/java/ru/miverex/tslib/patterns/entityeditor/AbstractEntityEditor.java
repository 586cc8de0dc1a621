package ru.miverex.tslib.patterns.entityeditor;

import ru.miverex.tslib.datavalue.validator.IValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValResList;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.utils.logs.LoggerUtils;

/**
 * Реализация базового функционала редактора постоянной сущности.
 * <p>
 * Класс автоматизирует контроль состояния редактора - все редакторы только однократно могут редактировать свою сущность.
 * <p>
 * {@link #doSaveChanges()} и {@link #doIgnoreChanges()} просто переопределяются в классе-наследнике.
 *
 * @param <T> - тип редактируемой сущности
 */
public abstract class AbstractEntityEditor<T>
    implements IEntityEditor<T> {

  private final boolean creationMode;
  private final T       originalEntity;

  private boolean editorFinalized;

  /**
   * Конструктор.
   *
   * @param aOriginalEntity - сущность, которую редактируем, или null при создании новой сущности
   */
  protected AbstractEntityEditor( T aOriginalEntity ) {
    // A null original entity is what switches the editor into creation mode, so originalEntity()
    // returns null exactly when isCreatingMode() is true.
    creationMode = (aOriginalEntity == null);
    originalEntity = aOriginalEntity;
    editorFinalized = false;
  }

  /**
   * Контролирует, что редактор еще не окончил жизнь.
   *
   * @throws {@link TsIllegalStateRtException} - редактор уже окончил жизнь и ничего не может делать
   */
  protected void checkFinalized() {
    TsIllegalStateRtException.checkTrue( editorFinalized );
  }

  /**
   * Выполняет возможно необходимые внутренние процедуры сохранения изменений с сущности, и возвращает новое значение
   * сущности - с учетом измененений.
   * <p>
   * вызов может занять продолжительное время
   *
   * @return T - новое значение сущности
   */
  protected abstract T doSaveChanges();

  /**
   * Выполняет необходимые внутренние процедуры игнорирования изменений сущности.
   */
  protected void doIgnoreChanges() {
    // nop
  }

  /**
   * Реализация класса-наследника выполняет валидацию изменений сущности и возвращает список результатов.
   * <p>
   * Тут пока ничего не валидируем
   * <p>
   * быстрый вызов
   *
   * @param aVrList {@link ValResList} - список для заполнений результатами валидации
   */
  protected void doValidateChanges( ValResList aVrList ) {
    // nop
  }

  // ----------------------------------------------------------------------------------
  // IEntityEditor
  //

  @Override
  public final boolean isEditFinalized() {
    return editorFinalized;
  }

  @Override
  public final boolean isCreatingMode() {
    return creationMode;
  }

  @Override
  public T originalEntity() {
    return originalEntity;
  }

  @Override
  public IValResList validateChanges() {
    // This does not check the finalized flag, so validation can still run after save or cancel.
    // Each call fills and returns a new list.
    ValResList valResList = new ValResList();
    doValidateChanges( valResList );
    return valResList;
  }

  @Override
  public final T saveChanges() {
    checkFinalized();
    // The finally block marks the editor finished even if doSaveChanges() throws, so a failed save
    // cannot be retried on the same editor.
    try {
      return doSaveChanges();
    }
    finally {
      editorFinalized = true;
    }
  }

  @Override
  public final void cancelChanges() {
    checkFinalized();
    try {
      doIgnoreChanges();
    }
    catch( RuntimeException e ) {
      // A runtime failure in doIgnoreChanges() is only logged, so cancelling never rethrows
      // subclass errors. The editor still ends finalized.
      LoggerUtils.errorLogger().error( e, ITsLibResources.MSG_CANCELED_EDIT_ERROR_IGNORED, getClass().getName() );
    }
    finally {
      editorFinalized = true;
    }
  }

}
