package ru.miverex.tslib.file.dirscanner;

/**
 * Аналог {@link IDialogCallback} для задания каллбэка на процедуру сканирования файлов.
 * 
 * @see IDialogCallback
 */
public interface IDirScanCallback {

  /**
   * Запускается перед началом обхода файлов.
   */
  public void beforeStart();

  /**
   * Обрабатывает шаг обхода файлов.
   * 
   * @param aProgress double - степень выполнения задачи (в диапазоне 0...1)
   * @param aFileType String - описание типа текущего файла
   * @param aFileName String - имя очередного файла
   * @return boolean - флаг завершения по условию обработчика (см. {@link IDialog#step(double, String)})
   */
  public boolean step( double aProgress, String aFileType, String aFileName );

  /**
   * Запускается после завершения обхода файлов.
   */
  public void afterFinish();

}
