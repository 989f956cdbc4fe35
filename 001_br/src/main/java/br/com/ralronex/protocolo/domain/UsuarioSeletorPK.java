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
public class UsuarioSeletorPK implements Serializable {

	private static final long serialVersionUID = -1843543038153430063L;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "modulo")
	private Modulo modulo;


	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "seletor")
	private Seletor seletor;

	@ManyToOne
	@JoinColumn(name = "usuario")
	@JsonIgnore
	@MetaModelIgnore
	private Usuario usuario;


	public UsuarioSeletorPK(final Modulo modulo, final Seletor seletor, final Usuario usuario) {
		this.modulo = modulo;
		this.seletor = seletor;
		this.usuario = usuario;
	}

	public static UsuarioSeletorPK of(final Modulo modulo, final Seletor seletor, final Usuario usuario) {
		return new UsuarioSeletorPK(modulo, seletor, usuario);
	}

	public UsuarioSeletorPK() {

	}

	public Modulo getModulo() {
		return modulo;
	}

	public void setModulo(final Modulo modulo) {
		this.modulo = modulo;
	}

	public Seletor getSeletor() {
		return seletor;
	}

	public void setSeletor(final Seletor seletor) {
		this.seletor = seletor;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(final Usuario usuario) {
		this.usuario = usuario;
	}

	@Generated
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof UsuarioSeletorPK)) return false;
		final UsuarioSeletorPK other = (UsuarioSeletorPK) o;
		if (!other.canEqual(this)) return false;
		final Object this$modulo = this.getModulo();
		final Object other$modulo = other.getModulo();
		if (this$modulo == null ? other$modulo != null : !this$modulo.equals(other$modulo)) return false;
		final Object this$seletor = this.getSeletor();
		final Object other$seletor = other.getSeletor();
		if (this$seletor == null ? other$seletor != null : !this$seletor.equals(other$seletor)) return false;
		final Object this$usuario = this.getUsuario();
		final Object other$usuario = other.getUsuario();
		if (this$usuario == null ? other$usuario != null : !this$usuario.equals(other$usuario)) return false;
		return true;
	}

	@Generated
	protected boolean canEqual(final Object other) {
		return other instanceof UsuarioSeletorPK;
	}

	@Generated
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $modulo = this.getModulo();
		result = result * PRIME + ($modulo == null ? 43 : $modulo.hashCode());
		final Object $seletor = this.getSeletor();
		result = result * PRIME + ($seletor == null ? 43 : $seletor.hashCode());
		final Object $usuario = this.getUsuario();
		result = result * PRIME + ($usuario == null ? 43 : $usuario.hashCode());
		return result;
	}
}
