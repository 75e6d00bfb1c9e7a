/*
 * A state with no behaviour: every process, menu and paint hook is empty. Switching to it leaves
 * the canvas, menus and tabs exactly as the previous state left them, and its preferred-size query
 * answers null.
 */
package jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.standard;

import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import jp.gr.java_conf.jo.ZipImageViewer.viewer.canvas.CanvasState;

/**
* <pre>このクラスは、キャンバスに対する処理を行わない処理です。
* </pre>
*
*/
public class CanvasStateDummy extends AbstractCanvasState
{
    /**
     * Registers as the DUMMY state type.
     */
    public CanvasStateDummy()
    {
    	super(CanvasState.StateType.DUMMY);
    }

	@Override
	protected void preProcess(JTabbedPane canvas)
	{
	}

	@Override
	protected void preProcess(JScrollPane canvas)
	{
	}

	@Override
	protected void preProcess(JPanel canvas)
	{
	}

	@Override
	protected void preProcessMenu(JTabbedPane canvas)
	{
	}

	@Override
	protected void preProcessMenu(JScrollPane canvas)
	{
	}

	@Override
	protected void preProcessMenu(JPanel canvas)
	{
	}
	
	@Override
	protected void postProcess(JTabbedPane canvas)
	{
	}

	@Override
	protected void postProcess(JScrollPane canvas)
	{
	}

	@Override
	protected void postProcess(JPanel canvas)
	{
	}

	@Override
	protected void postProcessMenu(JTabbedPane canvas)
	{
	}

	@Override
	protected void postProcessMenu(JScrollPane canvas)
	{
	}

	@Override
	protected void postProcessMenu(JPanel canvas)
	{
	}
	
    @Override
	protected void prePaintComponent(Graphics2D g)
	{
	}

	@Override
	protected void postPaintComponent(Graphics2D g)
	{
	}
	
	@Override
	public Dimension getPreferedSize(JPanel panel)
	{
		// Returns null instead of a size, so any caller asking this state for a preferred size
		// must handle null.
		return null;
	}
}
