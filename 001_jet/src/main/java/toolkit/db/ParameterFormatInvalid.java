/*
 * Exception that carries either one bad parameter name or a list of procedure parameters whose
 * values do not fit their SQL types, and builds its message from what it carries.
 */
package toolkit.db;

import java.util.Vector;

import jet.JResource;

public class ParameterFormatInvalid extends Exception {
    private String parameterName;
    Vector vecPara = null;

    /**
     * 构造一个默认的异常
     */
    public ParameterFormatInvalid() {
        vecPara = new Vector();
    }

    /**
     * 构造一个参数异常.
     */
    public ParameterFormatInvalid(String strParameterName) {
        // This form leaves the list null, so getMessage falls back to the message built here.
        super(JResource.getMessage("CAT_73", strParameterName));
        this.parameterName = strParameterName;
    }

    /**
     * 添加无效的参数
     */
    public void add(ProcParaInfo para) {
        vecPara.addElement(para);
    }

    /**
     * 是否有错误的参数
     */
    public boolean hasInvalidParameter() {
        if (vecPara != null)
            return vecPara.size() > 0;
        else
            return false;
    }

    /**
     * 返回所有错误参数的描述信息
     */
    public String getMessage() {
        if (vecPara == null)
            return super.getMessage();
        String strError = "";
        int errNum = vecPara.size();
        ProcParaInfo para = null;
        for (int i = 0; i < errNum; i++) {
            para = (ProcParaInfo) vecPara.elementAt(i);
            // Each listed parameter adds one line built from its value, name and SQL type name.
            strError = strError + JResource.getMessage("CAT_PROCEDURE_ADD_9", new String[]{para.getValue(), para.getName(), para.getSQLTypeName()}) + "\n";
        }
        return strError;
    }

    public String getParameterName() {
        return parameterName;
    }
}
