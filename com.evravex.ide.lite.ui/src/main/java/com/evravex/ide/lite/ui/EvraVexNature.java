/*
 * Project nature whose configure step adds the builder id to the project's build spec once, after
 * any builders already there. deconfigure leaves the build spec unchanged.
 */
package com.evravex.ide.lite.ui;

import java.util.Arrays;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * 项目性质 com.evravex.ide.lite.ui.nature，配置时加入构建器 IncrementalProjectBuilder1。
 */
public class EvraVexNature implements IProjectNature {
	public static final String BUILDER_ID = "com.evravex.ide.lite.ui.builder";

	private IProject project;

	@Override
	public void configure() throws CoreException {
		// The platform hands the project to setProject before configure runs.
		IProjectDescription description = project.getDescription();
		ICommand[] commands = description.getBuildSpec();
		// If the builder is already present there is nothing to do, so configuring twice never
		// adds a second entry.
		for (ICommand c : commands) {
			if (BUILDER_ID.equals(c.getBuilderName())) {
				return;
			}
		}
		ICommand command = description.newCommand();
		command.setBuilderName(BUILDER_ID);
		ICommand[] newCommands = Arrays.copyOf(commands, commands.length + 1);
		newCommands[commands.length] = command;
		description.setBuildSpec(newCommands);
		// The enlarged spec takes effect only once the description is written back to the project.
		project.setDescription(description, null);
	}

	@Override
	public void deconfigure() throws CoreException {
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public void setProject(IProject project) {
		this.project = project;
	}
}
