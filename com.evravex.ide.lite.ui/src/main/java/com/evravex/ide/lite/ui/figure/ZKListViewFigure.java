/*
 * List figure whose inner FillLayout arranges children in pages of mRow by mColumn cells and shows
 * only the page chosen by setSelectIcon, unless show-all is set. Cell size comes from the client
 * area minus the foreground padding and the spacing between cells. Orientation 0 fills rows first;
 * any other value fills columns first.
 */
package com.evravex.ide.lite.ui.figure;

import java.util.List;

import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Rectangle;

public class ZKListViewFigure extends WidgetFigure {

	/**
	 * 行数
	 */
	protected int mRow = 5;

	/**
	 * 列数
	 */
	protected int mColumn = 1;

	/**
	 * 当前显示第n页
	 */
	protected 	int mIndexOfPage2Show = 0;
	/**
	 * 方向
	 */
	protected int oritention = 1;
	/**
	 * 是否显示所有页
	 */
	protected boolean mShowAll = false;

	private int mRowSpacing = 5;
	private int mColSpacing = 5;

	public ZKListViewFigure() {

		FillLayout layout = new FillLayout();
		layout.setMinorSpacing(5);
		layout.setMinorAlignment(FlowLayout.ALIGN_CENTER);
		layout.setStretchMinorAxis(true);
		setLayoutManager(layout);
		setBorder(new MarginBorder(0));
	}

	public void setRow(int row) {
		this.mRow = row;
	}

	public int getRow() {
		return this.mRow;
	}

	public void setColumn(int col) {
		this.mColumn = col;
	}

	public int getColumn() {
		return this.mColumn;
	}

	public void setOritention(int orientation) {
		this.oritention = orientation;
	}

	public void setRowSpacing(int spacing) {
		this.mRowSpacing = spacing;
	}

	public void setColSpacing(int spacing) {
		this.mColSpacing = spacing;
	}

	
	public void setSelectIcon(int index) {
		// For example, index 7 with 5 rows and 1 column selects page 1. Rows and columns must be
		// non-zero, since their product divides here and in the layout. revalidate reruns the
		// layout so the new page shows.
		mIndexOfPage2Show = index / (mRow * mColumn);
		revalidate();
		repaint();
	}
	
	public int getShowPage(){
		return mIndexOfPage2Show;
	}

	public void setShowAll(boolean show) {
		mShowAll = show;
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
	}

	class FillLayout extends FlowLayout {
		public void layout(IFigure parent) {
			@SuppressWarnings("unchecked")
			List<IFigure> children = (List<IFigure>) parent.getChildren();
			Rectangle clientArea = parent.getClientArea();
			int childrenSize = children.size();
			// For example, with a client height of 110, no padding, 5 rows and spacing 5,
			// itemHeight = (110 - 20) / 5 = 18.
			int itemHeight = (clientArea.height - mFgPicInsets.top
					- mFgPicInsets.bottom - (mRow - 1) * mRowSpacing) / mRow;
			int itemWidth = (clientArea.width - mFgPicInsets.left
					- mFgPicInsets.right - (mColumn - 1) * mColSpacing)
					/ mColumn;

			int x;
			int y;
			int onePageSize = mRow * mColumn;
			// With 10 children and 5 per page this gives 3 pages. The last page holds no child and
			// stops at its first cell.
			int pages = childrenSize / onePageSize + 1;
			int childIndex = 0;

			for (int i = 0; i < pages; i++) {
				int indexOfPage = 0;
				boolean visible = mIndexOfPage2Show == i ? true : false;
				// In row-first mode, cells off the shown page keep their place but get zero size
				// unless mShowAll is set. In column-first mode they are hidden with setVisible and
				// keep full size, and mShowAll has no effect.
				if (oritention == 0) {
					for (int ro = 0; ro < mRow; ro++) {
						for (int co = 0; co < mColumn; co++) {
							x = clientArea.x + co * (itemWidth + mColSpacing)
									+ mFgPicInsets.left;
							y = clientArea.y + ro * (itemHeight + mRowSpacing)
									+ mFgPicInsets.top;
							childIndex = indexOfPage + i * onePageSize;
							if (childIndex >= childrenSize) {
								// The break leaves only the inner loop, so the outer loop goes on
								// and breaks again on each remaining row.
								break;
							}

							if (visible||mShowAll)
								children.get(childIndex).setBounds(
										new Rectangle(x, y, itemWidth,
												itemHeight));
							else
								children.get(childIndex).setBounds(
										new Rectangle(x, y, 0, 0));
							indexOfPage++;
						}
					}
				} else {
					for (int c = 0; c < mColumn; c++) {
						for (int r = 0; r < mRow; r++) {
							x = clientArea.x
									+ c
									* (itemWidth + mColSpacing)
									+ mFgPicInsets.left;
							y = clientArea.y
									+ r
									* (itemHeight + mRowSpacing)
									+ mFgPicInsets.top;
							childIndex = indexOfPage + i * onePageSize;
							if (childIndex >= childrenSize) {
								break;
							}
							children.get(childIndex).setVisible(visible);
							children.get(childIndex).setBounds(
									new Rectangle(x, y, itemWidth, itemHeight));
							indexOfPage++;
						}
					}
				}
			}
		}
	}
}
