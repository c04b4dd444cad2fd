// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api.design.vctobject;

public interface IVCTComponetPositionInfo {
}
