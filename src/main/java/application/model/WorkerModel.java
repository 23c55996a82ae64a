/*
 * Holds an image, a success flag and a message as plain mutable state that one party sets and
 * another reads, and reports its registry key through getComponentName.
 */
package application.model;

import application.util.Repository;

import java.awt.image.BufferedImage;

import utils.mvc.MVCModel;

public class WorkerModel implements MVCModel {

	private BufferedImage image;
	/**
	 * Starts false, and image and message start null, until the setters run.
	 */
	private boolean resultOk;
	private String message;

	public BufferedImage getImage() {
		return image;
	}

	public boolean isResultOk() {
		return resultOk;
	}

	public String getMessage() {
		return message;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	public void setResultOk(boolean resultOk) {
		this.resultOk = resultOk;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String getComponentName() {
		return Repository.WORKER_MODEL;
	}

}
