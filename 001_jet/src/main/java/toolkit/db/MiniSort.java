/*
 * Sorts a Vector in place with a Shell sort and returns the same Vector. The order comes from a
 * SortCompareInterface; when none is given, MiniSort itself compares the elements' string forms,
 * ascending or descending, ignoring case by default.
 */
package toolkit.db;

import java.io.File;
import java.util.Vector;

import jet.dataengine.util.DSLog;

public class MiniSort implements SortCompareInterface {
    private Vector vector;
    private SortCompareInterface comparator=null;
    private boolean descending = false;
    private boolean ignoreCase = true;
    public MiniSort(Vector vct,SortCompareInterface cmp,boolean isDesc,boolean isIgnoreCase){
        vector=vct;
        comparator=cmp;
        descending=isDesc;
        ignoreCase=isIgnoreCase;
        // A null comparator falls back to this object's string comparison.
        if(comparator==null)comparator=this;
    }
    public MiniSort(Vector vct,SortCompareInterface cmp,boolean isDesc){
        this(vct,cmp,isDesc,true);
    }
    public MiniSort(Vector vct,SortCompareInterface cmp){
        this(vct,cmp,false);
    }
    // Shell sort with gaps 2^k-1
    public Vector getResult(){
        if(vector==null || comparator==null)return vector;
        int n = vector.size();
        if(n < 2) return vector;
        // Gap list: for n = 10 the loop stores 1, 3 and 7, then stops at 15, the first gap not
        // below n; b then holds 7, 3, 1, largest first.
        int[] a = new int[20];
        for(int i=0,k=1;;i++){
            k<<=1;
            a[i] = k-1;
            if((k-1) >= n){
                int[] b = new int[i];
                int m;
                for(m=0,i--;i>=0;i--,m++){
                    b[m]=a[i];
                }
                for(int h=0;;h++){
                    k=b[h];
                    // For each gap k, an insertion sort runs over each of the k interleaved
                    // chains; an element moves back while the comparator says it belongs before
                    // its neighbour k places to the left.
                    for(int t=0;t<k;t++){
                        for(i=t+k;i<n;i+=k){
                            Object obj = vector.elementAt(i);
                            int j = i-k;
                            while(comparator.isExchangeSortOrder(obj,vector.elementAt(j))){
                                vector.setElementAt(vector.elementAt(j),j+k);
                                j-=k;
                                if(j < 0)
                                    break;
                            }
                            vector.setElementAt(obj,j+k);
                        }
                    }
                    // The pass with gap 1 is a plain insertion sort, after which the vector is
                    // fully ordered and returned.
                    if(k<=1)
                        return vector;
                }
            }
        }
    }
    public static Vector sort(Vector vct,SortCompareInterface cmp,boolean isDesc,boolean isIgnoreCase){
        return (new MiniSort(vct,cmp,isDesc,isIgnoreCase)).getResult();
    }
    public static Vector sort(Vector vct,SortCompareInterface cmp,boolean isDesc){
        return sort(vct,cmp,isDesc,true);
    }
    public static Vector sort(Vector vct,SortCompareInterface cmp){
        return sort(vct,cmp,false);
    }
    public static Vector sort(Vector vct,boolean isDesc,boolean isIgnoreCase){
        return sort(vct,null,isDesc,isIgnoreCase);
    }
    public static Vector sort(Vector vct){
        return sort(vct,false,true);
    }

    public boolean isExchangeSortOrder(Object obj1, Object obj2) {
        try{
            // Returns true when obj1 must go before obj2; a null on either side returns false, so
            // a null is never moved past its neighbour.
            if(obj1==null || obj2==null)return false;
            String s1,s2;
            // When obj1 is a String, obj2 is cast to String too; if it is not one, the cast
            // throws, the catch returns false and the pair keeps its order.
            if(obj1 instanceof String){
                s1 = (String)obj1;
                s2 = (String)obj2;
            }else if(obj1 instanceof File && obj2 instanceof File){
                s1 = ((File)obj1).getName();
                s2 = ((File)obj2).getName();
            }else{
                s1 = obj1.toString();
                s2 = obj2.toString();
            }
            if(ignoreCase) {
                s1=s1.toUpperCase();
                s2=s2.toUpperCase();
            }
            // Descending puts the larger string first; equal strings never swap, so equal elements
            // within one chain keep their order.
            if(descending){
                if(s1.compareTo(s2)>0)
                    return true;
                return false;
            }
            if(s1.compareTo(s2)<0)
                return true;
            return false;
        }catch(Throwable t){
            DSLog.getDSLog(JdbcScalarFunctions.class.getName()).debug(t.getMessage());
            return false;
        }
    }

    public boolean isLargerOrEqual(Object obj1, Object obj2) {
        return false;
    }

    public boolean isLessOrEqual(Object obj1, Object obj2) {
        return false;
    }
}
