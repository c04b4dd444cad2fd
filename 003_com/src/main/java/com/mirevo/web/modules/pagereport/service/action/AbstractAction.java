package com.mirevo.web.modules.pagereport.service.action;

import com.mirevo.web.WRException;
import com.mirevo.web.service.action.AbstractAction0;
import com.mirevo.web.vfs.MemvDir;

public class AbstractAction extends AbstractAction0 {
	/**
	 * Every action in this module runs with a "pagereport" entry in the process; an in-memory
	 * directory is created only when one is absent.
	 */
	protected void checkActionEnv() throws WRException{
		super.checkActionEnv();
		if(this.proc.getFile("pagereport") == null)
			new MemvDir(this.proc, "pagereport");
			
	}
}
