/*
 * Shows one checkbox on a project's property page and keeps it in step with the project
 * configuration value that halves image width during builds. createContents must run first,
 * because it sets the project and configuration that performDefaults and performOk use. The
 * checkbox and the configuration property are tied through a data binding context, so clicks
 * change the configuration object directly. performOk then writes that object back to the project.
 */
package com.evravex.ide.lite.ui.propertypage;

import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.ProjectConfiguration;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.typed.BeanProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;
import org.osgi.service.prefs.BackingStoreException;

/**
 * 图片缩放设置页面
 *
 */
public class OtherPropertyPage extends PropertyPage implements IWorkbenchPropertyPage {
	
	/** 工程 */
	private IProject project;
	/** 工程配置文件 */
	private ProjectConfiguration conf;
	
	@Override
	protected Control createContents(Composite parent) {
		project = ((IResource) getElement()).getProject();
		conf = new ProjectConfiguration(project);
		
		Composite composite = new Composite(parent, SWT.NONE);
		
		DataBindingContext dbc = new DataBindingContext();
		// The binding context lives only as long as the page's controls; disposing it with the
		// composite removes the listeners it placed on the checkbox and the model.
		composite.addDisposeListener(e -> dbc.dispose());

		// 回显控件的数据绑定
		IObservableValue modelValue = null;
		IObservableValue widgetValue = null;

		// 创建复选框
		Button btn = new Button(composite, SWT.CHECK);
		btn.setText("编译时，图片宽度缩小一半，高度保持不变");
		
		// 设置容器的布局和数据布局为默认值
		GridLayoutFactory.swtDefaults().applyTo(composite);
		GridDataFactory.swtDefaults().applyTo(btn);

		// 获取复选框数据绑定结果
		widgetValue = WidgetProperties.buttonSelection().observe(btn);
		
		// 获取配置文件数据绑定结果
		modelValue = BeanProperties.value("imageWidthScaledToHalfOnBuild").observe(conf);
		
		// 对数据绑定结果进行绑定
		dbc.bindValue(widgetValue, modelValue);
		return composite;
	}
	
	@Override
	protected void performDefaults() {
		L.d("set perform defaults");
		// Resets the model, not the checkbox; nothing reaches the project until performOk saves
		// conf.
		conf.setImageWidthScaledToHalfOnBuild(false);
		super.performDefaults();
	}

	@Override
	public boolean performOk() {
		// A failed save is shown on the page, which then stays open.
		try {
			conf.save(project);
		} catch (BackingStoreException e) {
			e.printStackTrace();
			setErrorMessage(e.getMessage());
			return false;
		}
		return super.performOk();
	}
}
