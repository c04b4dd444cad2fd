<?xml version="1.0" encoding="UTF-8"?>
<!-- The detail report template (copied to the temp folder at start; TemplateKit.buildDetailReportSet):
     a report whose body holds the title label "Label" and the grid cell "Tabular2@TCell1" that gets
     the detail table. The layout is that of jet.reportset.RptXml (see README). -->
<object class="jet.reportset.JetRptReportSet">
  <property name="CurrentReport">report</property>
  <property name="DisplayName">DetailTable</property>
  <object class="jet.reportset.JetRptReport" name="report">
    <property name="TemplateName">{"style":"None","media":"1"}</property>
    <object class="jet.report.JetRptReportBody" name="ReportBody1">
      <object class="jet.report.JetRptPageStart" name="PageStart1">
        <reference name="PagePanel">PagePanel1</reference>
      </object>
      <object class="jet.report.JetRptTextField" name="Label">
        <property name="Width">36000</property>
        <property name="Height">1037</property>
      </object>
      <object class="jet.report.tabular.JetRptTabular" name="Tabular2">
        <property name="ColumnNumber">1</property>
        <property name="RowNumber">1</property>
        <property name="Y">1037</property>
        <property name="Width">36000</property>
        <property name="Height">40000</property>
        <object class="jet.report.tabular.JetRptTabularCell" name="Tabular2@TCell1">
          <property name="Width">36000</property>
          <property name="Height">40000</property>
        </object>
      </object>
      <object class="jet.report.JetRptPageEnd" name="PageEnd1">
        <reference name="PagePanel">PagePanel1</reference>
      </object>
    </object>
    <object class="jet.report.JetRptPagePanel" name="PagePanel1">
      <property name="PageUsage">1</property>
      <property name="PageType">na-letter</property>
      <property name="Orientation">Portrait</property>
      <property name="Width">40800</property>
      <property name="Height">52800</property>
      <property name="TopMargin">2400</property>
      <property name="BottomMargin">2400</property>
      <property name="LeftMargin">2400</property>
      <property name="RightMargin">2400</property>
      <object class="jet.report.JetRptPageHeaderPanel" name="PageHeader1"/>
      <object class="jet.report.JetRptPageFooterPanel" name="PageFooter1"/>
    </object>
  </object>
</object>
