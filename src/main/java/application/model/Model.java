/*
 * Holds application state: two colours, an optional size, a message, an image, a path and a source
 * type. Setters store values with no checks or change notification, and getters return them as
 * they are. The component name comes from a shared constant.
 */
package application.model;

import application.util.Repository;

import java.awt.Color;
import java.awt.image.BufferedImage;

import utils.mvc.MVCModel;

public class Model implements MVCModel {

	public enum SourceType {
		LOCAL, REMOTE, CLIPBOARD
	}

	private Color backgroundColor;
	private Color foregroundColor;
	/**
	 * Boxed so it can hold null, which it does until setCustomSize is called.
	 */
	private Integer customSize;
	private String message;
	private BufferedImage image;
	private String path;
	private SourceType sourceType;

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public Color getForegroundColor() {
		return foregroundColor;
	}

	public Integer getCustomSize() {
		return customSize;
	}

	public String getMessage() {
		return message;
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setForegroundColor(Color foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public void setCustomSize(Integer customSize) {
		this.customSize = customSize;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSourceType(SourceType sourceType) {
		this.sourceType = sourceType;
	}

	@Override
	public String getComponentName() {
		return Repository.MODEL;
	}

}
