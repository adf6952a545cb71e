/*
 * Keeps, in static fields, the state of one file operation shared across the app.
 * setAsyncOperation claims the slot only when none is running and records the operators, command,
 * name and item list; clearAsyncOperation releases it. Progress is tracked in two ways: by
 * removing items from the head of the list against the count captured at start, or by walking the
 * list with CreateListIterator, advanceIterator and DestroyListIterator while counting successes
 * and failures. Byte counters accumulate through their setters and are zeroed only by
 * DestroyListIterator.
 */
package com.privenex.filemanager.operator;

import android.os.Handler;

import com.privenex.filemanager.FmFileItem;
import com.privenex.uxcontrol.uiunit.UiEnum;

import java.util.Iterator;
import java.util.List;

public class FmFileOperatorSync
{    
    /**
     * current operate status
     */
    static private boolean m_bAsyncOperation = false;
    
    /**
     * operator instance
     */
    static private FmFileOperator m_oOriginOperator;
    /**
     * Set together with the origin operator by setAsyncOperation; getAsyncTargetOperator returns
     * the last value set.
     */
    static private FmFileOperator m_oTargetOperator;
    
    /**
     * doing operate unit command
     */
    static private UiEnum.EUnitCommand m_nAsyncOperationCommand;
    
    /**
     * doing operate name
     */
    static private String m_strAsyncOperationName;
    static private int m_strAsyncOperationFileExtType;
    
    /**
     * total item count
     */
    static private int m_nAsyncOperationNameCount;
    
    /**
     * origin file item list to doing operate
     */
    static private List<FmFileItem> m_listAsyncOperationName;
    
    static private FmFileItem m_oItemCurrentNode;
    
    static private Iterator m_oItemIterator;
    
    
    /**
     * return current operate flag true : running, false : stopped
     */
    static public boolean getAsyncOperation()
    {
        return m_bAsyncOperation;
    }
    
    /**
     * return current operate command type 
     */
    static public UiEnum.EUnitCommand getAsyncOperationCommand()
    {
        return m_nAsyncOperationCommand;
    }
    
    /**
     * return current doing's operate name
     */
    static public String getAsyncOperationName()
    {
        // Returns null whenever no operation is running.
        return m_bAsyncOperation ? m_strAsyncOperationName : null;
    }
    
    /**
     * return doing's operate total item count
     */
    static public int getAsyncOperationNameTotalCount()
    {
        // Captured when the operation starts and not reduced as items are removed; for example,
        // starting with 5 items and removing 2 leaves a total of 5 and a remaining count of 3.
        return m_nAsyncOperationNameCount;
    }
    
    /**
     * return operate remain file item count
     */
    static public int getAsyncOperationNameRemainCount()
    {
        return m_listAsyncOperationName == null ? 0 : m_listAsyncOperationName.size();
    }
    
    /**
     * return operate origin operator
     */
    static public FmFileOperator getAsyncOperator()
    {
        return m_oOriginOperator;
    }
    
    /**
     * return operate target operator
     */
    static public FmFileOperator getAsyncTargetOperator()
    {
        return m_oTargetOperator;
    }
    
    /**
     * return operate file item list
     */
    static public List<FmFileItem> getAsyncOperatorNameList()
    {
        // Returns the stored list itself, so removals by clearAsyncOperationFirstName are visible
        // through this reference.
        return m_listAsyncOperationName;
    }
    
    /**
     * set async operation info
     * @return true if no operation was running and the info was set
     */
    static public boolean setAsyncOperation(  FmFileOperator a_oOriginOperator, 
                                              FmFileOperator a_oTargetOperator, 
                                              UiEnum.EUnitCommand a_eCommand,
                                              String a_strOperationName, 
                                              List<FmFileItem> a_listOperationName)
    {
        boolean result = false;
        
        // A call made while an operation is running returns false and leaves every field of the
        // running operation unchanged.
        if( m_bAsyncOperation == false )
        {
            m_bAsyncOperation            = true;
            m_oOriginOperator            = a_oOriginOperator;
            m_oTargetOperator            = a_oTargetOperator;
            m_nAsyncOperationCommand     = a_eCommand;
            m_strAsyncOperationName      = a_strOperationName;
            m_listAsyncOperationName     = a_listOperationName;
            if( m_listAsyncOperationName != null )
                m_nAsyncOperationNameCount   = m_listAsyncOperationName.size();
            else
                m_nAsyncOperationNameCount = 0;
            // The error code is reset to 1 at the start of each operation and again on clear, so a
            // value from setErrorCode refers only to the current operation.
            m_nErrorCode = 1;
            result = true;
        }
        
        return result;
    }
    
    /**
     * These counters are reported only while a list iterator exists; both getters return 0
     * otherwise.
     */
    static private int m_nSuccessItemCount;
    static private int m_nFailItemCount; 
    static public int getSuccessCount()
    {
        return m_oListIterator != null ? m_nSuccessItemCount : 0;
    }
    static public int getFailCount()
    {
        return m_oListIterator != null ? m_nFailItemCount : 0;
    }
    
    static private List<FmFileItem> m_oListSelectedFiles;
    /**
     * The list must be non-null, because iterator() is called on it at once.
     */
    static public void setSelectedFileItems( List<FmFileItem> a_olistSelectedFiles )
    {
        m_oListSelectedFiles = a_olistSelectedFiles;
    	m_oItemIterator = m_oListSelectedFiles.iterator();
    }
    static public List<FmFileItem> getSelectedFileItems()
    {
        return m_oListSelectedFiles;
    }

    static private Handler m_oHandler;
    static public void setHandler(Handler a_oHandler)
    {
    	m_oHandler = a_oHandler;
    }
    static public Handler getHandler()
    {
    	return m_oHandler;
    }
    
    /**
     * setCurSize and setDelieverySize add to the running totals instead of replacing them, so
     * calling setCurSize(100) twice makes getCurSize() return 200; DestroyListIterator zeroes all
     * three values.
     */
    static private long m_nMaxSize = 0L;
    static private long m_nCurSize = 0L;
    static private long m_nDeliverySize = 0L;
    static public void setMaxSize(long a_nMaxSize)
    {
    	m_nMaxSize = a_nMaxSize;
    }
    static public long getMaxSize()
    {
    	return m_nMaxSize;
    }
    static public void setCurSize(long a_nSize)
    {
    	m_nCurSize += a_nSize;
    }
    static public long getCurSize()
    {
    	return m_nCurSize;
    }
    static public void setDelieverySize(long a_nSize)
    {
    	m_nDeliverySize += a_nSize;
    }
    static public long getDelieverySize()
    {
    	return m_nDeliverySize;
    }
    static private Iterator m_oListIterator;
    static private int m_nCurrentIteratorIndex;
    static private FmFileItem m_strCurrentIteratorNode;
    /**
     * Needs a non-empty list from setAsyncOperation. Otherwise it returns false and leaves any
     * earlier iterator and counters as they were; on success it resets the index and both
     * counters.
     */
    static public boolean CreateListIterator()
    {
        boolean result = false;
        
        if(m_listAsyncOperationName != null && m_listAsyncOperationName.size() > 0)
        {
            m_oListIterator = m_listAsyncOperationName.iterator();
            m_nCurrentIteratorIndex = 0;
            
        	m_nSuccessItemCount = 0;
        	m_nFailItemCount = 0;
            
            result = true;
        }
        
        return result;
    }
    static public boolean hasListIteratorNext()
    {
        return m_oListIterator != null ? m_oListIterator.hasNext() : false;
    }
    /**
     * Callers should check hasListIteratorNext first, because next() on an exhausted iterator
     * throws NoSuchElementException; the index is 1 after the first advance.
     */
    static public void advanceIterator()
    {
        if(m_oListIterator != null)
        {
            m_strCurrentIteratorNode = (FmFileItem)m_oListIterator.next();
            ++m_nCurrentIteratorIndex;
        }
    }
    static public FmFileItem getCurrentIteratorNode()
    {
        return m_strCurrentIteratorNode != null ? m_strCurrentIteratorNode : null;
    }
    /**
     * Also drops the selected-file list and the size counters, but keeps the operation list and
     * the last node, which getCurrentIteratorNode still returns.
     */
    static public void DestroyListIterator()
    {
        if(m_oListIterator != null){
            m_oListIterator = null;
        }
        m_nCurrentIteratorIndex = 0;
        
    	m_nSuccessItemCount = 0;
        m_nFailItemCount = 0;
        
        if(m_oListSelectedFiles != null) {
        	m_oListSelectedFiles = null;
        }
        
        m_nMaxSize = 0;
        m_nCurSize = 0;
        m_nDeliverySize = 0;
    }
    static public int getIteratorIndex()
    {
        return m_oListIterator != null ? m_nCurrentIteratorIndex : 0;     
    }
    static public void increaseSuccessCount()
    {
    	if(m_oListIterator != null){
    		++m_nSuccessItemCount;
    	}
    }
    static public void increaseFailCount()
    {
    	if(m_oListIterator != null){
    		++m_nFailItemCount;
    	}
    }
    
    
    
    /**
     * clear origin operator
     */
    static public void clearAsyncOperation()
    {
        // Resets what setAsyncOperation set except the target operator; iterator state, counters
        // and sizes are cleared separately by DestroyListIterator.
        m_bAsyncOperation            = false;
        m_oOriginOperator            = null;
        m_nAsyncOperationCommand     = UiEnum.EUnitCommand.eUC_None;
        m_strAsyncOperationName      = null;
        m_listAsyncOperationName     = null;
        m_nAsyncOperationNameCount   = 0;
        m_nErrorCode = 1;
    }
    
    static public FmFileItem getAsyncOperationFirstName()
    {
        // The head of the list is the next item to process; this returns null when nothing is
        // running or the list is empty.
        if(m_bAsyncOperation && m_listAsyncOperationName != null && !m_listAsyncOperationName.isEmpty()) {
            return m_listAsyncOperationName.get(0);
        } else {
            return null;
        }
    }    
    
    static public void clearAsyncOperationFirstName()
    {
        if(m_bAsyncOperation && m_listAsyncOperationName != null && !m_listAsyncOperationName.isEmpty()) {
            // Each removal lowers the remaining and current counts by one, while the total stays
            // fixed.
            m_listAsyncOperationName.remove(0);
        }
    }
    
    /**
     * Returns the same value as getAsyncOperationNameTotalCount.
     */
    static public int getMaxTransferCount()
    {
        return m_nAsyncOperationNameCount;
    }
    
    
    /**
     * Returns the same value as getAsyncOperationNameRemainCount.
     */
    static public int getCurrentTransferCount()
    {
        return m_listAsyncOperationName == null ? 0 : m_listAsyncOperationName.size();
    }
    
    /**
     * operate error info return value
     */
    static private int m_nErrorCode;
    /**
     * setAsyncOperation and clearAsyncOperation both overwrite this value with 1.
     */
    static public void setErrorCode(int a_nErrorCode)
    {
        m_nErrorCode = a_nErrorCode;
    }
    static public int getErrorCode()
    {
        return m_nErrorCode;
    }
    
    /**
     * file operate new file name
     */
    static private String m_strNewFileName;
    /**
     * Not tied to an operation's lifecycle; neither clearAsyncOperation nor DestroyListIterator
     * resets it.
     */
    static public void setNewFileName(String a_strFileName)
    {
        m_strNewFileName = a_strFileName;
    }
    static public String getNewFileName()
    {
        return m_strNewFileName;
    }
}
