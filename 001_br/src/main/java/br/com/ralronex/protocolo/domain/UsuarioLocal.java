package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.protocolo.dto.UsuarioPermissaoLocalDTO;

import java.io.Serializable;

import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Generated;

import org.hibernate.envers.Audited;

@Entity
@Table(name = "usuario_local")
@Audited
public class UsuarioLocal implements EloEntity<UsuarioLocalPK> {

	@EmbeddedId
	private UsuarioLocalPK id = new UsuarioLocalPK();

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean padrao;

	public UsuarioLocal() {
	}

	public UsuarioLocal(final UsuarioLocalPK id) {
		this.id = id;
		this.padrao = Boolean.FALSE;
	}

	public UsuarioLocal(final UsuarioLocalPK id, final Boolean padrao) {
		this.id = id;
		this.padrao = padrao;
	}

	public UsuarioLocalPK getChave() {
		return this.id;
	}
	@Override
	public void setId(UsuarioLocalPK id) {
		this.id = id;
	}

	public Boolean getPadrao() {
		return this.padrao;
	}

	public void setPadrao(final Boolean padrao) {
		this.padrao = padrao;
	}

	public static UsuarioPermissaoLocalDTO toUsuarioPermissaoLocalDTO(final UsuarioLocal usuarioLocal) {
		final UsuarioPermissaoLocalDTO dto = new UsuarioPermissaoLocalDTO();
		if (usuarioLocal == null) {
			return dto;
		}

		dto.setLoginUsuario(usuarioLocal.getChave().getUsuario().getLogin());
		dto.setNomeUsuario(usuarioLocal.getChave().getUsuario().getNome());
		return dto;
	}

	@Generated
	@Override
	public String toString() {
		return "UsuarioLocal(id=" + this.getChave() + ", padrao=" + this.getPadrao() + ")";
	}

	@Generated
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof UsuarioLocal)) return false;
		final UsuarioLocal other = (UsuarioLocal) o;
		if (!other.canEqual(this)) return false;
		final Object this$id = this.getChave();
		final Object other$id = other.getChave();
		if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
		return true;
	}

	@Generated
	protected boolean canEqual(final Object other) {
		return other instanceof UsuarioLocal;
	}

	@Generated
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $id = this.getChave();
		result = result * PRIME + ($id == null ? 43 : $id.hashCode());
		return result;
	}

	@Override
	public UsuarioLocalPK getId() {
		return getChave();
	}
}
