/*
 * Carries one photo entry: a name, a caption, an orientation flag and the image in one of three
 * forms, a String, a Drawable or a Bitmap. Each four-argument constructor fills one image form and
 * leaves the other two null. Setters can fill any of them later, and nothing here checks which one
 * is set, so readers must test for null.
 */
package it.syrorel.montefalcobeacon.obj;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class Foto {
	
	private String nome;
	private String foto;
	private Drawable foto_dr;
	private Bitmap foto_bi;
	private String didascalia;
	/**
	 * Stays false unless a constructor or setHorizontal sets it.
	 */
	private boolean isHorizontal;

	
	public Foto() {
		super();
	}
	
	/**
	 * Sets no image form; all three stay null until a setter fills one.
	 */
	public Foto(String nome, String didascalia,  boolean isHorizontal) {
		super();
		this.nome = nome;
		this.didascalia = didascalia;
		this.isHorizontal = isHorizontal;
	}
	
	/**
	 * Leaves name and caption null and isHorizontal false.
	 */
	public Foto(String foto) {
		this.foto=foto;
	}
	
	public Foto(String nome, String didascalia, String foto, boolean isHorizontal) {
		super();
		this.nome = nome;
		this.foto = foto;
		this.didascalia = didascalia;
		this.isHorizontal = isHorizontal;
	}
	
	public Foto(String nome, String didascalia, Drawable foto_dr, boolean isHorizontal) {
		super();
		this.nome = nome;
		this.foto_dr = foto_dr;
		this.didascalia = didascalia;
		this.isHorizontal = isHorizontal;
	}	
	
	public Foto(String nome, String didascalia, Bitmap foto_bi, boolean isHorizontal) {
		super();
		this.nome = nome;
		this.foto_bi = foto_bi;
		this.didascalia = didascalia;
		this.isHorizontal = isHorizontal;
	}
	

	public String getNome() {
		return nome;
	}

	public String getDidascalia() {
		return didascalia;
	}

	public String getFoto() {
		return foto;
	}		

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setDidascalia(String didascalia) {
		this.didascalia = didascalia;
	}

	public void setFoto(String foto) {
		this.foto = foto;
	}

	public void setFoto_dr(Drawable foto_dr) {
		this.foto_dr = foto_dr;
	}

	public Drawable getFoto_dr() {
		return foto_dr;
	}

	public Bitmap getFoto_bi() {
		return foto_bi;
	}

	public void setFoto_bi(Bitmap foto_bi) {
		this.foto_bi = foto_bi;
	}

	public boolean isHorizontal() {
		return isHorizontal;
	}

	public void setHorizontal(boolean isHorizontal) {
		this.isHorizontal = isHorizontal;
	}	

}
