/*
 * Runs against a live server. The test writes three historical values for a fresh object and
 * stores a report template that asks for their average and names Provider as its report provider.
 * It then builds a question from the stored template, runs it and reads the answer through a
 * Provider created by class name. After the template is removed, asking for it must fail with
 * TsIllegalArgumentRtException.
 */
package ru.miverex.s5.sysaddons.client.services.reports;

import static org.junit.jupiter.api.Assertions.*;
import static ru.miverex.tslib.datavalue.impl.DvUtils.*;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.connection.S5Connection;
import ru.miverex.s5.client.connection.S5SessionArgsEditor;
import ru.miverex.s5.client.impl.S5AbstractServiceClientImpl;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.histdata.IWriteHistDataSet;
import ru.miverex.s5.common.services.objs.IBsObjectEditor;
import ru.miverex.s5.common.services.sysdescr.IClassInfoEditor;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.impl.DataInfo;
import ru.miverex.s5.common.ugwi.Ugwi;
import ru.miverex.s5.server.IS5ServerApiRemote;
import ru.miverex.s5.sysaddons.common.services.reports.*;
import ru.miverex.s5.sysaddons.common.services.reports.impl.S5ReportParamValue;
import ru.miverex.s5.sysaddons.common.services.reports.impl.S5ReportQuestion;
import ru.miverex.s5.sysaddons.common.services.reports.impl.S5ReportTemplate;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.OptionSet;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.login.LoginInfo;
import ru.miverex.tslib.utils.time.EQueryIntervalType;
import ru.miverex.tslib.utils.time.QueryInterval;
import ru.miverex.tslib.utils.time.TimeInterval;
import ru.miverex.tslib.utils.time.TimedList;

/**
 * Reports through the client library against the server on 127.0.0.1:8080 (module s5, root/1).
 */
class S5ReportServiceClientImplIT {

  /**
   * The report provider a template names: takes the answer and the template.
   */
  public static class Provider
      implements IReportProvider {

    /**
     * Both fields stay null until init is called, so every other method needs init to run first.
     */
    private IReportAnswer   answer;
    private IReportTemplate template;

    @Override
    public Object getJasperDataSource() {
      // The answer's result is what the report engine receives as its data source.
      return answer.result();
    }

    @Override
    public Object getJasperParams() {
      // The template's params are what the report engine receives as its parameters.
      return template.params();
    }

    @Override
    public void init( IReportAnswer aAnswer, IReportTemplate aTemplate ) {
      answer = aAnswer;
      template = aTemplate;
    }

    @Override
    public IReportTemplate reportTemplate() {
      return template;
    }

    @Override
    public IReportAnswer reportAnswer() {
      return answer;
    }
  }

  @Test
  void storedTemplateAnswersWithItsProviderAndMissingTemplateIsRefused()
      throws Exception {
    S5SessionArgsEditor args = new S5SessionArgsEditor( "s5", IS5ServerApiRemote.class.getName(), "S5ServerApiSession" );
    args.setHostName( "127.0.0.1" );
    args.setPortNo( 8080 );
    args.setCacheDir( "" );
    // Only the report service client is registered, which is what makes IReportService available
    // under its service id.
    args.setClientServicesInitializer(
        aApi -> new ElemArrayList<S5AbstractServiceClientImpl>( new S5ReportServiceClientImpl( aApi ) ) );
    S5Connection connection = new S5Connection();
    connection.openSession( args.saveChanges(), new LoginInfo( "root", "1" ) );
    try {
      IServerClientApi api = connection.serverApi();
      IReportService reports = (IReportService)api.services().get( IReportService.SERVICE_ID );
      // an object with the historical data "d" = 10, 20, 30 at t0, t0+1000, t0+2000
      String classId = "it.rep.Class" + System.nanoTime();
      IClassInfoEditor ce = api.classService().createClass( classId, IBasicClassInfo.ROOT_CLASS_ID,
          "ru.miverex.s5.server.services.objs.S5ObjectEntity", false );
      ce.dataInfoes().add( new DataInfo( "d", "d", "d", false, true, DT_FLOATING, IOptionSet.NULL ) );
      ce.saveChanges();
      IBsObjectEditor oe = api.objectService().createObject( classId );
      oe.setStrid( "o1" );
      long objId = oe.saveChanges().objId();
      // Rounds the current time down to a whole second and steps back one minute, so 1234567
      // becomes 1234000 and then 1174000; the three values then fall on whole seconds in the past.
      long t0 = System.currentTimeMillis() / 1000 * 1000 - 60000;
      IWriteHistDataSet write = api.histDataService().createWriteHistDataSet( "it.rep",
          new QueryInterval( EQueryIntervalType.CSCE, t0, t0 + 2000 ), new ElemArrayList<>( new Cod( objId, "d" ) ) );
      write.set( 0, new TimedList<>( new TemporalAtomicValue( t0, avFloat( 10 ) ),
          new TemporalAtomicValue( t0 + 1000, avFloat( 20 ) ), new TemporalAtomicValue( t0 + 2000, avFloat( 30 ) ) ) );
      write.write();

      // the template names the parameter "avg" and the provider
      StringMap<IReportParamValue> values = new StringMap<>();
      // The parameter reads data "d" of object o1 through its Ugwi and applies the AVERAGE
      // function.
      values.put( "avg",
          new S5ReportParamValue( new Ugwi( classId + "[o1]:data(d)" ), EReportFunc.AVERAGE, new OptionSet() ) );
      String templateId = "itrep" + System.nanoTime();
      reports.addReportTemplate(
          new S5ReportTemplate( templateId, "", templateId, new OptionSet(), values, Provider.class.getName() ), false );

      IReportTemplate template = reports.getReportTemplate( templateId );
      // The interval t0..t0+2999 contains all three values, the last one at t0 + 2000, so the
      // average is (10 + 20 + 30) / 3 = 20.
      S5ReportQuestion question = new S5ReportQuestion( templateId, new TimeInterval( t0, t0 + 2999 ) );
      // The question takes its parameters from the template as read back from the server, not from
      // the local map.
      for( String paramId : template.values().ids() ) {
        question.addParam( paramId, template.values().get( paramId ) );
      }
      // The provider is created from its stored class name through the no-argument constructor,
      // which Provider has as a public static nested class.
      IReportProvider provider =
          (IReportProvider)Class.forName( template.providerClassName() ).getDeclaredConstructor().newInstance();
      provider.init( reports.execQuery( question ), template );
      IReportParamData avg = provider.reportAnswer().result().get( "avg" );
      // A single value is expected because AVERAGE reduces the whole interval to one result.
      assertEquals( IReportParamData.EDataKind.SINGLE_VALUE, avg.dataKind() );
      assertEquals( 20.0, avg.singleValue().asDouble(), 1e-9 );

      reports.removeReportTemplate( templateId );
      assertThrows( TsIllegalArgumentRtException.class, () -> reports.getReportTemplate( templateId ) );
      // Cleanup runs only when every assertion before it has passed; the session is closed in any
      // case.
      api.objectService().delete( new LongArrayList( objId ) );
      api.classService().deleteClass( classId );
    }
    finally {
      connection.closeSession();
    }
  }
}
