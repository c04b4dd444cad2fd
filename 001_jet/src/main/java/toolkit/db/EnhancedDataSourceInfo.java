/*
 * Describes a data source whose class implements JREnhancedUserDataSource and whose parameters
 * come either as a raw string or as a Properties set. initialize builds the parameter string with
 * getParameterString and fetches one result set. It always takes the columns from that result set,
 * releases it and then passes the columns to the attached column tree, if there is one.
 */
package toolkit.db;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

import jet.datasource.JREnhancedUserDataSource;
import jet.datasource.JRUserDataSource;
import jet.datasource.LoadUserDataSourceException;
import jet.log.JRLogger;

/**
 * DataSourceInfo的继承类，参数可以用Properties提供，结果集通过JREnhancedUserDataSource获取
 */
public class EnhancedDataSourceInfo extends DataSourceInfo {

    /**
     * Starts true, but every constructor sets it: the string-based ones to false and the
     * Properties-based ones to true.
     */
    boolean bUsingProperties = true;
    protected Properties props = new Properties();
    boolean bSelChanged = false;

    protected ColumnInfoTree colinfoTree = null;

    private static JRLogger LOG = JRLogger.getLogger(EnhancedDataSourceInfo.class.getName());

    public EnhancedDataSourceInfo(String strDSName, String strClassName, String strParameter, Vector vecColumns) {
        super(strDSName, strClassName, strParameter, vecColumns);
        bUsingProperties = false;
    }

    public EnhancedDataSourceInfo(String strDSName, String strClassName, String strParameter) {
        super(strDSName, strClassName, strParameter);
        bUsingProperties = false;
    }


    public EnhancedDataSourceInfo(String strDSName, String strClassName, Properties props) {
        super(strDSName, strClassName, "");
        bUsingProperties = true;
        // A null Properties argument becomes an empty set, so getParameterString never has to
        // serialize null.
        this.props = props != null ? props : new Properties();
    }

    public EnhancedDataSourceInfo(String strDSName, String strClassName) {
        this(strDSName, strClassName, (Properties) null);
    }


    public void initialize() throws LoadUserDataSourceException {

        // Unlike the parent, the string is not scanned for @names and the metadata flag is not
        // checked, so columns always come from the result set.
        String resolvedParaString = getParameterString();
        LOG.debug("Catalog\n" + resolvedParaString);

        try {
            Class clsUDS = Class.forName(strClassName);
            Object objUDS = clsUDS.newInstance();
            if (!(objUDS instanceof JREnhancedUserDataSource))
                throw new LoadUserDataSourceException(6, strClassName);

            ResultSet rs = null;
            rs = ((JREnhancedUserDataSource) objUDS).getResultSet(resolvedParaString, null, false);
            if (rs == null)
                throw new LoadUserDataSourceException(8, strClassName);

            setResultSet(rs);
            ((JRUserDataSource) objUDS).releaseResultSet();
        } catch (ClassNotFoundException e) {
            throw new LoadUserDataSourceException(1, strClassName);
        } catch (InstantiationException e) {
            throw new LoadUserDataSourceException(2, strClassName);
        } catch (IllegalAccessException e) {
            throw new LoadUserDataSourceException(3, strClassName);
        } catch (SQLException e) {
            throw new LoadUserDataSourceException(-1, e.getMessage());
        }

        // The column tree receives vecColumns only after setResultSet has run.
        if (colinfoTree != null) {
            colinfoTree.setColumnInfos(this.vecColumns);
        }

    }


    /**
     * 设置属性的值。
     */
    public void setProperty(String key, String value) {
        // Affects the parameter string only for an instance built from Properties; for the
        // string-based constructors getParameterString ignores props.
        props.put(key, value);
    }


    public ColumnInfoTree getColumnInfoTree() {
        return colinfoTree;
    }

    public void setColumnInfoTree(ColumnInfoTree colinfoTree) {
        this.colinfoTree = colinfoTree;
    }

    public boolean isSelChanged() {
        return bSelChanged;
    }

    public void setSelChanged(boolean bSelChanged) {
        this.bSelChanged = bSelChanged;
    }

    public String getParameterString() throws LoadUserDataSourceException {
        String strProps = null;
        if (bUsingProperties) {
            //将属性转化为字符模式
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Properties.save writes ISO-8859-1 text with escapes and header comment lines, so
            // decoding as 8859_1 keeps the text intact; the result is also stored through
            // setParameter, so getParameter returns it afterwards.
            props.save(os, "");
            try {
                strProps = os.toString("8859_1");
            } catch (UnsupportedEncodingException e) {
                //不应当有这种情形发生
                throw new LoadUserDataSourceException(77777777, "UnsupportedEncodingException 8859_1");
            }
            setParameter(strProps);
            return strProps;
        } else {
            return super.getParameter();
        }

    }
}
