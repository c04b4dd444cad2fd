/*
 * Keeps a cursor over matching objects in a paged report and moves it forward or backward across
 * pages. One find overload steps between objects that share the current target's template instance
 * name; the other runs a text or value search described by a Search object. Both collect one
 * page's matches into targets, point targetObj at one of them and record that page in
 * targetPageNum. finishedObj remembers the object at which an end of the report was reported, so
 * repeating the search from it wraps to the other end.
 */
package jet.web.dhtml;

import java.util.List;
import java.util.Vector;

import jet.JDException;
import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.datastream.CTGridInfo;
import jet.datastream.Communicator;
import jet.datastream.DSAreaDBField;
import jet.datastream.DSAreaLabel;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSFieldTemplate;
import jet.datastream.DSMapTextField;
import jet.datastream.DSPage;
import jet.datastream.DSParagraphText;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.report.JetRptDBField;
import jet.report.JetRptSystemField;

public class Find {
	public int after_search_action = -1;
	/**
	 * Results of the find methods: a match was selected, nothing matched anywhere, an end of the
	 * report was reached, or there was no target to search from.
	 */
	public static final int SUSSES = 1;
	public static final int FAIL = 2;
	public static final int FINISHED = 3;
	public static final int INVALID = 4;
	
	private boolean highLightAll = false;
	
	/**
	 * Matches of page targetPageNum in page order; the cursor position is the index of targetObj
	 * in this vector.
	 */
	Vector targets = new Vector();
	JRObjectResult targetObj = null;
	int targetPageNum = 0;
	Search sInfo;
	/**
	 * Set to targetObj when FINISHED is returned; the next search from the same object wraps to
	 * the other end instead of stopping again.
	 */
	JRObjectResult finishedObj = null;
	private String rptName = null;
	private String rptSetId = null;
	private String sessionId = null;
	
	Find(String sessionId,String rptSetId,String rptName){
		this.rptName = rptName;
		this.rptSetId = rptSetId;
		this.sessionId = sessionId;
		
	}
	
	/**
	 * Clears the cursor only when both a target and a loaded match list exist; otherwise the state
	 * is left as is.
	 */
	public void reset(){
		if(targets.size()!=0 && null != targetObj){
			targetObj = null;
			targets.clear();
			targetPageNum = 0;
		}
	}

	public void setTarget(JRObjectResult obj){
		this.targetObj = obj;
	}
	public void setTargetPageNum(int targetPageNum){
		this.targetPageNum = targetPageNum;
	}
	
	public boolean isFind(String str){
		return textOf(targetObj).equals(str);
	}
	
	/**
	 * Reloads the matches of currentPage and rebinds targetObj to the reloaded object with the
	 * same toString form, since the reloaded objects are matched by text, not by identity. Returns
	 * false when there is no target or no equal object.
	 */
	public boolean resetCursor(Communicator rc, int currentPage){
		boolean find = false;
		if(targetObj==null)
			return find;
		
		targets.clear();
		loadTargets(rc, currentPage);
		for(int i=0; i<targets.size(); i++){
			JRObjectResult one = (JRObjectResult)targets.get(i);
			if(targetObj.toString().equals(one.toString())){
				targetObj = one;
				find = true;
				break;
			}
		}
		
		return find;
	}
	
	/**
	 * Steps to the neighbour of the same template. On the target's page it moves one index; past
	 * either end, or from another page, it loads a page and takes its last (up) or first (down)
	 * match. Example: three matches on page 2 with the target at index 2, moving down gives index
	 * 3, out of range, so page 3 is loaded. Pages without matches are skipped by one recursive
	 * call each until page 0 or a page past the physical total gives FINISHED.
	 */
	public int find(Communicator rc, int currentPage, boolean isUp){
		if(targetObj==null){
			return INVALID;
		}else if(currentPage == targetPageNum){
			if(targets.size() == 0)
				loadTargets(rc, currentPage);
			int index = targets.indexOf(targetObj);
			if(index!=-1){
				if(isUp)
					index --;
				else
					index ++;
				if(index>=0 && index<targets.size()){
					targetObj = (JRObjectResult)targets.get(index);
					finishedObj = null;
					return SUSSES;
				}
			}
			targets.clear();
			if(isUp)
				currentPage--;
			else
				currentPage++;
		}
		if(currentPage == 0 || currentPage > rc.getPhysicalTotalPageNum() ){
			return FINISHED;
		}else if(loadTargets(rc, currentPage)){
			if(isUp)
				targetObj = (JRObjectResult)targets.lastElement();
			else
				targetObj = (JRObjectResult)targets.firstElement();
			targetPageNum = currentPage;
			finishedObj = null;
			return SUSSES;
		}else{
			if(isUp)
				currentPage--;
			else
				currentPage++;
			return find(rc, currentPage, isUp);
		}
	}
	
	/**
	 * Fills targets with every object on pageNum, at any container depth, whose template instance
	 * name equals the target's; targetObj must be non-null. A page that cannot be fetched gives
	 * false with targets empty.
	 */
	private boolean loadTargets(Communicator rc, int pageNum){
		//collect the objects of the page that share the target's instance name
	   targets.clear();
	   DHTMLRptSheet sheet = DHTMLService.getInstance().getDHTMLRptSheet(sessionId,rptSetId,rptName);
	   DSPage page = null;
	   try{
		   page = sheet.getDSPage(rc, pageNum);
	   }catch( JRStopEngineException ex ){
		   //here,we can ignore the exception	   
		   return false;
	   }

	   JRObjectResult obj = null;
	   String key = targetObj.getTemplate().getInstName();
	   for(int i=0; i<page.size(); i++){
		   obj = page.getObject(i);	   
		   if(obj.getTemplate().getInstName().equals(key))
			   targets.add(obj);
		   			   
		   addNestedTargets(obj, key);
	   }
	   	   
	   if(targets.size()>0)
		   return true;
	   else
		   return false;
	}
	
	/**
	 * Recurses only into DSContainer children, so objects inside other kinds of composite are not
	 * collected.
	 */
	private void addNestedTargets(JRObjectResult obj, String key){
		JRObjectResult one = null;
		if(obj instanceof DSContainer){
			List children = ((DSContainer)obj).getChildren();
			for(int i=0; i<children.size(); i++){
				one = (JRObjectResult)children.get(i);
				if(one.getTemplate().getInstName().equals(key))
					targets.add(one);
				
				addNestedTargets(one, key);
			}
		}
	}
	
	/**
	 * Runs one step of a Search. On another page the old cursor is dropped; if the current target
	 * still matches, the cursor moves one index, and at an edge pageNum moves one page, wrapping
	 * to the last or first page only when finishedObj shows FINISHED was already reported for this
	 * target. Otherwise pages are scanned from pageNum.
	 */
	public int find(Communicator rc, Search sInfo, int pageNum) throws JDException{
		this.sInfo = sInfo;
		if(sInfo.getTarget() == null || sInfo.getTarget().length()==0)
			return INVALID;
			
		if(pageNum != targetPageNum){
			targetObj = null;
			targets.clear();
		}else if(targetObj != null){
			if(matches(targetObj)){
				int index = targets.indexOf(targetObj);
				if(sInfo.isUp()){
					if(index==0 || index==-1){
						pageNum--;
						if( pageNum < 1){
							if(finishedObj != null && finishedObj == targetObj){
								finishedObj = null;
								pageNum = rc.getPhysicalTotalPageNum();
							}else{
								finishedObj = targetObj;
								return FINISHED;
							}
						}
					}else{
						targetObj = (JRObjectResult)targets.get(index-1);
						finishedObj = null;
						return SUSSES;
					}
				}else{
					if(index==targets.size()-1 || index==-1){
						pageNum++;
						// In on-demand mode the page total grows while the engine runs, so passing
						// it only counts as the end once the engine has finished.
						if(!DHTMLService.getInstance().getDHTMLRptSheet(sessionId,rptSetId,rptName).isOnDemandMode()){
							if( pageNum > rc.getPhysicalTotalPageNum()){
								if(finishedObj != null && finishedObj == targetObj){
									finishedObj = null;
									pageNum = 1;
								}else{
									finishedObj = targetObj;
									return FINISHED;
								}
							}
						}else{							
							if( rc.isEngineFinished() && pageNum > rc.getPhysicalTotalPageNum()){
								if(finishedObj != null && finishedObj == targetObj){
									finishedObj = null;
									pageNum = 1;
								}else{
									finishedObj = targetObj;
									return FINISHED;
								}
							}
						}
					}else{
						targetObj = (JRObjectResult)targets.get(index+1);
						finishedObj = null;
						return SUSSES;
					}									
				}		
			}else
				targetObj = null;
		}else{
			targetObj = null;
		}
		
		// Copy of the current matches, put back with targetPageNum when the search finds nothing,
		// so the earlier cursor state stays in place.
		Vector saved = new Vector();
		saved.addAll(targets);
		targets.clear();
		int basePageNum = targetPageNum;
		if(searchPages(rc,pageNum)){
			// The scan hit an end starting from a target already reported as FINISHED: scan again
			// from the other end, returning FAIL with the old state restored if that pass also
			// finds nothing.
			if(finishedObj != null && finishedObj == targetObj){
				int secondPageNum = 0;
				if(sInfo.isUp())
					secondPageNum = rc.getPhysicalTotalPageNum();
				else
					secondPageNum = 1;
				if(searchPages(rc,secondPageNum)){
					targets.addAll(saved);
					targetPageNum = basePageNum;
					return FAIL;
				}else{
					if(sInfo.isUp())
						targetObj = (JRObjectResult)targets.get(targets.size()-1);
					else
						targetObj = (JRObjectResult)targets.get(0);
					finishedObj = null;
					return SUSSES;
				}
			}else if(targetObj == null){
				int secondPageNum = 0;
				if(sInfo.isUp())
					secondPageNum = rc.getPhysicalTotalPageNum();
				else
					secondPageNum = 1;
				if(searchPages(rc,secondPageNum)){
					targets.addAll(saved);
					targetPageNum = basePageNum;
					return FAIL;
				}else{
					return FINISHED;
				}
			}else{
				// First time an end is reached from this target: remember it so the next call
				// wraps.
				finishedObj = targetObj;
				return FINISHED;
			}
		}else{
			// searchPages returned false, so targets holds the found page's matches; going up
			// takes the last one, going down the first.
			if(sInfo.isUp())
				targetObj = (JRObjectResult)targets.get(targets.size()-1);
			else
				targetObj = (JRObjectResult)targets.get(0);
			finishedObj = null;
			return SUSSES;
		}
	}
	
	/**
	 * Scans pages from pageNum until one yields matches. Returns false when matches were loaded
	 * (targetPageNum is then set), and true when it ran past the first or last page or the page
	 * could not be fetched.
	 */
	private boolean searchPages(Communicator rc, int pageNum){		
		// One page per iteration; going down in on-demand mode it stops only when a page fetch
		// fails or the engine has finished and pageNum passes the total.
		while(true){
			//fetch search result list
			 DHTMLRptSheet sheet = DHTMLService.getInstance().getDHTMLRptSheet(sessionId,rptSetId,rptName);
			 DSPage page = null;
			 try{
				  page = sheet.getDSPage(rc, pageNum);
			 }catch( JRStopEngineException ex ){
				 //here,we can ignore the exception	   
				 return true;
			 }
			 		 
			 searchPage(page);
			 if(targets.size()>0){
				 targetPageNum = pageNum;
				 return false;
			 }else if(sInfo.isUp()){
				 pageNum--;
				 if(pageNum == 0)
					 return true;
			 }else if(!sInfo.isUp()){
				 pageNum++;
				 if(!sheet.isOnDemandMode()){					 
					 if( pageNum > rc.getPhysicalTotalPageNum())
						 return true;	
				 }else{
					 if( rc.isEngineFinished() && pageNum > rc.getPhysicalTotalPageNum())
						 return true;	 					
				 }
			 }
		}
	}
	
	private void searchPage(DSPage page){
		for(int i=0; i<page.size(); i++){
			searchObject(page.getObject(i));
		}		
	}
	/**
	 * get obj as root, search matched objs downward recursively 
	 */
	private void searchObject(JRObjectResult obj){
		// An invisible object is skipped together with all its children.
		if(obj.getTemplate().getInvisible(obj)) 
			return;
		if(obj instanceof DSContainer){
			List children = ((DSContainer)obj).getChildren();
			for(int k=0; k<children.size(); k++){
				searchObject((JRObjectResult)children.get(k));
			}				
		}else if(!(obj instanceof DSAreaDBField) && !(obj instanceof DSAreaLabel) && !(obj instanceof DSMapTextField) && (obj instanceof DSDBField || obj instanceof DSField || obj instanceof DSParagraphText)){
			if(matches(obj)){				
				targets.add(obj);
			}
		}else{
		   // Cross tabs hold their objects per grid cell, so each cell's children are searched.
		   if(obj instanceof DSCrossTab){				   
			   Vector gridInfos = ((DSCrossTab)obj).getGridInfos(); 
			   for (int i = 0; i < gridInfos.size(); i++) {
				   Vector rows = (Vector) gridInfos.elementAt(i);
				   for (int j = 0; j < rows.size(); j++) {
					   CTGridInfo cti = (CTGridInfo) rows.elementAt(j);
					   Vector childrens = cti.getChildren();	 
					   for (int k = 0; k < childrens.size(); k++) {
						   JRObjectResult child = (JRObjectResult) childrens.elementAt(k);
						   searchObject(child);
					   }	 
				   }
			   } 
		   }	   
		}
	}
	
	private boolean isInRange(JRObjectResult obj){
		if(obj instanceof DSDBField){
			DbValue o = ((DSDBField)obj).getValue();
			DbValue rs = sInfo.getRangeStart();
			DbValue re = sInfo.getRangeEnd();
			if(o == null || rs == null || re == null)
				return false;			
			// Inclusive at both ends: with range 10 to 20, a value of 20 matches; a missing value
			// or bound gives false.
			return o.compareTo(rs)>=0 && o.compareTo(re)<=0;
		}else
			return false;
	}
	
	private boolean matchesValue(JRObjectResult obj){
		if(obj instanceof DSDBField){
			DbValue o = ((DSDBField)obj).getValue();
			DbValue v = sInfo.getDbValue();
			if(o == null || v == null)
				return false;			
			
			return o.equals(v);
		}else
			return false;
	}
	
	/**
	 * Text test first: without match case both sides are uppercased, and whole word means the
	 * entire text equals the target; otherwise a substring hit is enough. Example: target ab, text
	 * xABy, case ignored: substring matches, whole word does not. Content searches return that
	 * result; column searches on database fields apply the column, range and value rules below,
	 * and any other object gives false.
	 */
	private boolean matches(JRObjectResult obj){
		String target = sInfo.getTarget();
		String text = textOf(obj);
		if(text == null )
			return false;
			
		boolean bool = false;
		if(!sInfo.isMatchCase()){
			target = target.toUpperCase();
			text = text.toUpperCase();
		}
		if(sInfo.isWholeWord()){
			if(text.equals(target))
				bool = true;
		}else{			
			int p = text.indexOf(target);
			if(p!=-1)
				bool = true;
		}
		
		if(!sInfo.isContent() && obj instanceof DSDBField){
			DSTemplatible parent = obj.getTemplate();
			if(parent instanceof JetRptDBField){
				if(sInfo.isSelectColumn( (JetRptDBField)parent )){
					if(sInfo.isAll()){
                        if(sInfo.isRangeAll())
                            return true;
                        else
                            return isInRange(obj);
                    } else{
                        if(sInfo.isNumericalColumn())
                            return matchesValue(obj);
						else if(bool)
							return true;
                        else
                            return false;
                    }
				}else
					return false;
			}else if(parent instanceof JetRptSystemField){
				return false;
			}else if(parent instanceof DSFieldTemplate){
				String colname = ((DSFieldTemplate)parent).getColumnName(obj);
				if(colname.equals(sInfo.getColumn())){
                    if(sInfo.isAll()){
                        if(sInfo.isRangeAll())
                            return true;
                        else
                            return isInRange(obj);
                    } else if(bool)
					    return true;
                    else
                        return false;
                }else
					return false;
			}else
				return false;
		}else if(sInfo.isContent()){
			return bool;
		}else
			return false;
	}
		
	/**
	 * Content searches use the displayed text; otherwise a database field's value is formatted
	 * with the search encoding, and a null value gives null so matches rejects it. Before any
	 * Search is set, the value's toString is used.
	 */
	private String textOf(JRObjectResult obj){
		if(obj instanceof DSDBField){
			if(sInfo != null){
                if(sInfo.isContent())
                    return ((DSDBField)obj).getText();
                else{
                    DbValue o = ((DSDBField)obj).getValue();
                    if(o == null)
                        return null;
                    else
                        return DataTools.parseValueToString(o, sInfo.encoding);
                }
            }
            return ((DSDBField)obj).getValue().toString();
		}else if(obj instanceof DSField){
			return ((DSField)obj).getText();
		}else if(obj instanceof DSParagraphText){
			return ((DSParagraphText)obj).getText();
		}else
			return null;
	}
	
	public boolean isHighLightAll() {
		return highLightAll;
	}

	public void setHighLightAll(boolean highLightAll) {
		this.highLightAll = highLightAll;
	}

    /**
     * Returns the live vector, not a copy, so callers share the cursor's match list.
     */
    public Vector getTargets() {
        return targets;
    }

    public void setTargets(Vector targets) {
        this.targets = targets;
    }

    public JRObjectResult getTargetObj() {
        return targetObj;
    }

    public void setTargetObj(JRObjectResult targetObj) {
        this.targetObj = targetObj;
    }

    public Search getSInfo() {
        return sInfo;
    }

    public void setSInfo(Search info) {
        sInfo = info;
    }
}
