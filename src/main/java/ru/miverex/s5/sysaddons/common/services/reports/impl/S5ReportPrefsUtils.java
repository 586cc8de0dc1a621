package ru.miverex.s5.sysaddons.common.services.reports.impl;

import ru.miverex.s5.common.services.prefs.IPreferences;
import ru.miverex.s5.common.services.prefs.IPrefsService;
import ru.miverex.s5.sysaddons.common.services.reports.IReportTemplate;
import ru.miverex.tslib.datavalue.avtree.AvTree;
import ru.miverex.tslib.datavalue.avtree.IAvTree;
import ru.miverex.tslib.datavalue.avtree.IAvTreeEdit;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.OptionSet;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Утилита работы с отчетами в настройках
 */
public class S5ReportPrefsUtils {

  /**
   * Название для поиска отчет в настройках
   */
  private static final String REPORT_TEMPLATE_PREFFIX = "vj.report.templates";

  /**
   * Возвращает {@link IReportTemplate} по идентификатору
   * 
   * @param aService {@link IPrefsService} сервис настроек
   * @param aTemplateId String идентификатор
   * @return {@link IReportTemplate} найденный отчет
   * @throws TsIllegalArgumentRtException отчет отсутствует в настройках
   */
  public static IReportTemplate getReportTemplate(IPrefsService aService, String aTemplateId) {
    TsNullArgumentRtException.checkNull(aService);
    StridUtils.checkValidIdName(aTemplateId);
    IReportTemplate retValue = null;

    // User preferences are searched first. A user template therefore hides a system template with
    // the same id.
    retValue = findReportTemplate(aService.userPrefs(), aTemplateId);

    if( retValue == null ) {
      retValue = findReportTemplate(aService.systemPrefs(), aTemplateId);
    }

    if( retValue == null ) {
      // If neither store has the id, this throws rather than returning null.
      throw new TsIllegalArgumentRtException(IS5Resources.MSG_ERR_REPORT_TEMPLATE_NOT_FOUND, aTemplateId);
    }

    return retValue;
  }

  /**
   * Возвращает список {@link IReportTemplate}
   * 
   * @param aService {@link IPrefsService} сервис настроек
   * @param aPublic boolean признак того искать в настройках пользователи или системных
   * @return {@link IList}&lt;{@link IReportTemplate}&gt; список найденных {@link IReportTemplate} (пустой список при
   *         отсутствии шаблонов отчетов)
   */
  public static IList<IReportTemplate> listReportTemplate(IPrefsService aService, boolean aPublic) {
    TsNullArgumentRtException.checkNull(aService);
    if( aPublic ) {
      // aPublic true means the system preferences, false means the user's own.
      return loadReportTemplates(aService.systemPrefs());
    }
    return loadReportTemplates(aService.userPrefs());
  }

  /**
   * Сохраняет отчет в настройках
   * 
   * @param aService {@link IPrefsService} сервис настроек
   * @param aReportTemplate {@link IReportTemplate} сохраняемый отчет
   * @param aPublic boolean признак сохранения отчета System(true)/User(false) настройки
   */
  public static void saveReportTemplate(IPrefsService aService, IReportTemplate aReportTemplate, boolean aPublic) {
    TsNullArgumentRtException.checkNulls(aService, aReportTemplate);

    // Найти источник настроек System/User для сохранения
    IPreferences preferences = !aPublic ? aService.userPrefs() : aService.systemPrefs();

    // Все шаблоны отчетов хранятся в одной ноде настроек
    IAvTreeEdit avTree = null;
    // If the node is absent, an empty one is created. Otherwise the stored node is copied, edited,
    // and written back whole.
    if( !preferences.listNodeIds().hasElem(REPORT_TEMPLATE_PREFFIX) ) {
      avTree = AvTree.createSingleAvTree(REPORT_TEMPLATE_PREFFIX, new OptionSet(), new StringMap<>());
    }
    else {
      avTree = AvTree.createCopy(preferences.getNode(REPORT_TEMPLATE_PREFFIX));
    }

    // Преобразовываем IReportTemplate в идентификатор, а тело в сериализуемое представление
    String templateString = S5ReportTemplateKeeper.KEEPER.toStr(aReportTemplate);
    // The field name is the template's own id. Saving again with the same id overwrites the
    // earlier text.
    avTree.fieldsEdit().setStr(aReportTemplate.id(), templateString);
    // The change reaches the preferences only through this setNode call.
    preferences.setNode(REPORT_TEMPLATE_PREFFIX, avTree);
  }

  /**
   * Удаляет отчет из настроек по идентификатору
   * 
   * @param aService {@link IPrefsService}сервис настроек
   * @param aTemplateId String идентификатор
   */
  public static void removeReportTemplate(IPrefsService aService, String aTemplateId) {
    TsNullArgumentRtException.checkNull(aService);
    StridUtils.checkValidIdName(aTemplateId);
    // The id is removed from both stores, wherever it was saved.
    removeReportTemplate(aService.userPrefs(), aTemplateId);
    removeReportTemplate(aService.systemPrefs(), aTemplateId);
  }

  private static IReportTemplate findReportTemplate(IPreferences aPreferences, String aTemplateId) {
    TsNullArgumentRtException.checkNull(aPreferences);
    StridUtils.checkValidIdName(aTemplateId);

    // If the node is missing, the result is null, the same as for an unknown id.
    if( !aPreferences.listNodeIds().hasElem(REPORT_TEMPLATE_PREFFIX) ) {
      return null;
    }

    IAvTree avTree = aPreferences.getNode(REPORT_TEMPLATE_PREFFIX);
    // A missing field yields the empty default. An empty stored value is treated the same as
    // missing.
    String templateString = avTree.fields().getStr(aTemplateId, StringUtils.EMPTY_STRING);

    if( templateString.equals(StringUtils.EMPTY_STRING) ) {
      return null;
    }

    IReportTemplate template = S5ReportTemplateKeeper.KEEPER.fromStr(templateString);

    return template;
  }

  private static IList<IReportTemplate> loadReportTemplates(IPreferences aPreferences) {
    TsNullArgumentRtException.checkNull(aPreferences);

    if( !aPreferences.listNodeIds().hasElem(REPORT_TEMPLATE_PREFFIX) ) {
      // Returns the shared IList.EMPTY, not a new list.
      return IList.EMPTY;
    }

    IListEdit<IReportTemplate> retValue = new ElemArrayList<>();

    IAvTree avTree = aPreferences.getNode(REPORT_TEMPLATE_PREFFIX);

    for( String templateId : avTree.fields().listNames() ) {
      // Each field name goes back through findReportTemplate. A name that is not a valid id name
      // throws here, and an empty stored value adds null.
      retValue.add(findReportTemplate(aPreferences, templateId));
    }

    return retValue;
  }

  private static void removeReportTemplate(IPreferences aPreferences, String aTemplateId) {
    TsNullArgumentRtException.checkNull(aPreferences);
    StridUtils.checkValidIdName(aTemplateId);

    if( !aPreferences.listNodeIds().hasElem(REPORT_TEMPLATE_PREFFIX) ) {
      // Nothing is done when the node is absent, so removing an unknown id is not an error.
      return;
    }

    // The node is copied and written back even when the id was not present.
    IAvTreeEdit avTree = AvTree.createCopy(aPreferences.getNode(REPORT_TEMPLATE_PREFFIX));
    avTree.fieldsEdit().removeValue(aTemplateId);
    aPreferences.setNode(REPORT_TEMPLATE_PREFFIX, avTree);
  }
}
