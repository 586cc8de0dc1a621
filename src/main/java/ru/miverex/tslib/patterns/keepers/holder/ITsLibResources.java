package ru.miverex.tslib.patterns.keepers.holder;

/**
 * Localized resources for package <code>ru.miverex.tslib.patterns.keepers.holder</code>.
 *
 */
interface ITsLibResources {

  /**
   * "Auto- backup"
   */
  public static final String E_N_IS_AUTO_BACKUPS_ENABLED = "Авто-резерв"; //$NON-NLS-1$

  /**
   * The flag of backups auto creating. If the flag is <b>false</b> backup file does not create otherwise it is created
   * when file of {@link AbstractEntityFileHolder} is saved.
   */
  public static final String E_D_IS_AUTO_BACKUPS_ENABLED = "Признак разрешения автоматического создания резервных копии"; //$NON-NLS-1$

  /**
   * "Backups subdir"
   */
  public static final String E_N_BACKUP_FILES_SUBDIR_NAME = "Подкаталог резерва"; //$NON-NLS-1$

  /**
   * The name of subdirectory where backup files of {@link AbstractEntityFileHolder} objects are created.
   * <p>
   * If this parameter is not empty the backup file of {@link AbstractEntityFileHolder} saves into the subdirectory with
   * this name, else - to the directory where source file is placed.
   */
  public static final String E_D_BACKUP_FILES_SUBDIR_NAME = "Имя подкаталога, в котором сохраняются резервные копии"; //$NON-NLS-1$

  /**
   * "Backup file extension"
   */
  public static final String E_N_BACKUP_FILE_EXT = "Расширение"; //$NON-NLS-1$

  /**
   * Extension of the backup file name.
   */
  public static final String E_D_BACKUP_FILE_EXT = "Расширение имени резервной копии файла"; //$NON-NLS-1$

}
