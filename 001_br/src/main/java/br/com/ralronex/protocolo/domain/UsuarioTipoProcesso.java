package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;

import java.io.Serializable;

import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Generated;

import org.hibernate.envers.Audited;

@Entity
@Table(name = "usuario_tiposprotocolo")
@Audited
public class UsuarioTipoProcesso implements EloEntity<UsuarioTipoProcessoPK>, Serializable {


	@EmbeddedId
	private UsuarioTipoProcessoPK id = new UsuarioTipoProcessoPK();

	@Convert(converter = BooleanToStringConverter.class)
	private Boolean prioritario;

	public UsuarioTipoProcesso() {
	}

	public UsuarioTipoProcesso(final UsuarioTipoProcessoPK id, final Boolean prioritario) {

		this.id = id;
		this.prioritario = prioritario;
	}

	public UsuarioTipoProcessoPK getChave() {
		return this.id;
	}
	@Override
	public void setId(UsuarioTipoProcessoPK id) {
		this.id = id;
	}

	public Boolean isPrioritario() {
		return this.prioritario;
	}

	public void setPrioritario(final Boolean prioritario) {
		this.prioritario = prioritario;
	}

	@Generated
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof UsuarioTipoProcesso)) return false;
		final UsuarioTipoProcesso other = (UsuarioTipoProcesso) o;
		if (!other.canEqual(this)) return false;
		final Object this$id = this.getChave();
		final Object other$id = other.getChave();
		if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
		return true;
	}

	@Generated
	protected boolean canEqual(final Object other) {
		return other instanceof UsuarioTipoProcesso;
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

	@Generated
	@Override
	public String toString() {
		return "UsuarioTipoProcesso(id=" + this.getChave() + ", prioritario=" + this.prioritario + ")";
	}
	@Override
	public UsuarioTipoProcessoPK getId() {
		return this.getChave();
	}
}
