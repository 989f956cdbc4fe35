package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.Generated;

@Embeddable
public class UsuarioTipoProcessoPK implements Serializable {

	private static final long serialVersionUID = 82109731909147016L;


	@ManyToOne
	@JoinColumn(name = "USUARIO")
	@JsonIgnore
	@MetaModelIgnore
	private Usuario usuario;


	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "TIPO")
	private TipoProcesso tipoProcesso;

	public UsuarioTipoProcessoPK() {
	}

	public UsuarioTipoProcessoPK(final Usuario usuario, final TipoProcesso tipoProcesso) {

		this.usuario = usuario;
		this.tipoProcesso = tipoProcesso;
	}

	public UsuarioTipoProcessoPK(final TipoProcesso tipoProcesso) {
		this.tipoProcesso = tipoProcesso;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(final Usuario usuario) {
		this.usuario = usuario;
	}

	public TipoProcesso getTipoProcesso() {
		return tipoProcesso;
	}

	public void setTipoProcesso(final TipoProcesso tipoProcesso) {
		this.tipoProcesso = tipoProcesso;
	}

	@Generated
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof UsuarioTipoProcessoPK)) return false;
		final UsuarioTipoProcessoPK other = (UsuarioTipoProcessoPK) o;
		if (!other.canEqual(this)) return false;
		final Object this$usuario = this.getUsuario();
		final Object other$usuario = other.getUsuario();
		if (this$usuario == null ? other$usuario != null : !this$usuario.equals(other$usuario)) return false;
		final Object this$tipoProcesso = this.getTipoProcesso();
		final Object other$tipoProcesso = other.getTipoProcesso();
		if (this$tipoProcesso == null ? other$tipoProcesso != null : !this$tipoProcesso.equals(other$tipoProcesso))
			return false;
		return true;
	}

	@Generated
	protected boolean canEqual(final Object other) {
		return other instanceof UsuarioTipoProcessoPK;
	}

	@Generated
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $usuario = this.getUsuario();
		result = result * PRIME + ($usuario == null ? 43 : $usuario.hashCode());
		final Object $tipoProcesso = this.getTipoProcesso();
		result = result * PRIME + ($tipoProcesso == null ? 43 : $tipoProcesso.hashCode());
		return result;
	}

	@Generated
	@Override
	public String toString() {
		return "UsuarioTipoProcessoPK(tipoProcesso=" + this.getTipoProcesso() + ")";
	}
}
