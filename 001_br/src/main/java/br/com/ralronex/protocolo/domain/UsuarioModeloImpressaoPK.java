package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.Generated;

@Embeddable
public class UsuarioModeloImpressaoPK implements Serializable {

	private static final long serialVersionUID = 82109731909147016L;


	@ManyToOne
	@JoinColumn(name = "USUARIO")
	@JsonIgnore
	@MetaModelIgnore
	private Usuario usuario;


	@ManyToOne
	@JoinColumn(name = "MODELOIMPRESSAO")
	private ModeloImpressao modeloImpressao;

	public UsuarioModeloImpressaoPK() {
	}

	public UsuarioModeloImpressaoPK(final Usuario usuario, final ModeloImpressao modeloImpressao) {

		this.usuario = usuario;
		this.modeloImpressao = modeloImpressao;
	}

	public UsuarioModeloImpressaoPK(final ModeloImpressao modeloImpressao) {
		this.modeloImpressao = modeloImpressao;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(final Usuario usuario) {
		this.usuario = usuario;
	}

	public ModeloImpressao getModeloImpressao() {
		return modeloImpressao;
	}

	public void setModeloImpressao(final ModeloImpressao modeloImpressao) {
		this.modeloImpressao = modeloImpressao;
	}

	@Generated
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof UsuarioModeloImpressaoPK)) return false;
		final UsuarioModeloImpressaoPK other = (UsuarioModeloImpressaoPK) o;
		if (!other.canEqual(this)) return false;
		final Object this$usuario = this.getUsuario();
		final Object other$usuario = other.getUsuario();
		if (this$usuario == null ? other$usuario != null : !this$usuario.equals(other$usuario)) return false;
		final Object this$modeloImpressao = this.getModeloImpressao();
		final Object other$modeloImpressao = other.getModeloImpressao();
		if (this$modeloImpressao == null ? other$modeloImpressao != null : !this$modeloImpressao.equals(other$modeloImpressao))
			return false;
		return true;
	}

	@Generated
	protected boolean canEqual(final Object other) {
		return other instanceof UsuarioModeloImpressaoPK;
	}

	@Generated
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $usuario = this.getUsuario();
		result = result * PRIME + ($usuario == null ? 43 : $usuario.hashCode());
		final Object $modeloImpressao = this.getModeloImpressao();
		result = result * PRIME + ($modeloImpressao == null ? 43 : $modeloImpressao.hashCode());
		return result;
	}

	@Generated
	@Override
	public String toString() {
		return "UsuarioModeloImpressaoPK(modeloImpressao=" + this.getModeloImpressao() + ")";
	}
}
