/*
 * Exposes a String id, a Long entidade and a descricao.
 */
package br.com.ralronex.protocolo.interfaces;

public interface ILocal {
	public String getId();
	public Long getEntidade();
	public String getDescricao();
}
